/*
 * A network message that carries one player UUID, written by encode and read back by decode. On
 * receipt, handle removes that player's entry from the client's handle map straight away without
 * enqueueing any work, so the player's RocketHandle capability turns empty.
 */
package net.cynovo.connector.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.cynovo.connector.RocketConnector;

/**
 * Sent from a server to the client that a Rocket handle has been invalidated.
 */
public record InvalidateHandleMessage(UUID playerId) {
    public void encode(FriendlyByteBuf out) {
        out.m_130077_(playerId);
    }

    public static InvalidateHandleMessage decode(FriendlyByteBuf in) {
        return new InvalidateHandleMessage(in.m_130259_());
    }

    public boolean handle(Supplier<NetworkEvent.Context> context) {
        RocketConnector.getInstance().getClientDist().invalidateHandle(playerId);
        return true;
    }
}
