package net.cynovo.connector.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LogicalSidedProvider;
import net.minecraftforge.network.NetworkEvent;
import net.cynovo.connector.capability.RocketHandle;

/**
 * Sent from a server to the client to update synchronised data on a Rocket handle.
 */
public record SyncHandleMessage(int entityId, FriendlyByteBuf data) {
    public void encode(FriendlyByteBuf out) {
        // Entity ID is written as a VarInt and must match the VarInt read in decode.
        out.m_130130_(entityId);
        out.writeBytes(data);
        // Encode takes ownership of the data buffer and releases it, so each message instance can
        // only be encoded once.
        data.release();
    }

    public static SyncHandleMessage decode(FriendlyByteBuf in) {
        // Everything after the entity ID is copied into a new buffer, so the sync payload has to
        // be the last thing in the packet.
        return new SyncHandleMessage(in.m_130242_(), new FriendlyByteBuf(in.readBytes(in.readableBytes())));
    }

    public boolean handle(Supplier<NetworkEvent.Context> context) {
        // The buffer is read on the main thread, so it is only released once that work has run
        context.get().enqueueWork(() -> {
            // If the world or entity is absent, or the entity has no handle, the data is dropped.
            // The entity is assumed to be a Player once it has a handle.
            LogicalSidedProvider.CLIENTWORLD.get(context.get().getDirection().getReceptionSide()).map(level -> level.m_6815_(entityId)).ifPresent(entity -> entity.getCapability(RocketHandle.CAPABILITY).ifPresent(handle -> {
                handle.readSyncData(data);
                ((Player) entity).refreshDisplayName();
            }));
            data.release();
        });
        return true;
    }
}
