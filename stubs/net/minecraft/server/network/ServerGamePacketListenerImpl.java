// Stand-in for Minecraft (no registry here serves it): a joined player's link; it records what
// the player is sent and why it was disconnected, and prints both.
package net.minecraft.server.network;

import io.netty.buffer.ByteBufUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    private final List<byte[]> packets = new CopyOnWriteArrayList<>();
    private volatile Component disconnectReason;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Unlike Minecraft, no disconnect packet is sent; the reason is recorded and the player
     * removed.
     */
    public void m_9942_(Component reason) {
        this.disconnectReason = reason;
        System.out.println(player.getScoreboardName() + " was disconnected: " + reason.getString());
        player.m_20194_().removePlayer(player);
    }

    public void send(byte[] packet) {
        packets.add(packet);
        System.out.println("packet to " + player.getScoreboardName() + ": " + ByteBufUtil.hexDump(packet));
    }

    public List<byte[]> getPackets() {
        return packets;
    }

    public Component getDisconnectReason() {
        return disconnectReason;
    }
}
