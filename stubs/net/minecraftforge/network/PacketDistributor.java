// Stand-in for Forge's networking (no registry here serves it): every player on the server
// tracks every other, so tracking targets are all players.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> entity.m_20194_().getPlayers());

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(() -> players.apply(target.get()));
    }

    public record PacketTarget(Supplier<List<ServerPlayer>> players) {
        public void send(byte[] packet) {
            players.get().forEach(player -> player.f_8906_.send(packet));
        }
    }
}
