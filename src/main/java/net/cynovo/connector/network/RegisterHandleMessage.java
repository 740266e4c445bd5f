package net.cynovo.connector.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.cynovo.common.util.ByteBufUtil;
import net.cynovo.connector.RocketConnector;

import org.bson.types.ObjectId;

/**
 * Sent from a server to the client that a player now has a Rocket handle for the given user.
 */
public record RegisterHandleMessage(UUID playerId, ObjectId userId) {
    public void encode(FriendlyByteBuf out) {
        out.m_130077_(playerId);
        ByteBufUtil.writeObjectId(userId, out);
    }

    public static RegisterHandleMessage decode(FriendlyByteBuf in) {
        // Reads in the same order as encode, UUID then ObjectId; changing either side alone
        // corrupts the message.
        return new RegisterHandleMessage(in.m_130259_(), ByteBufUtil.readObjectId(in));
    }

    public boolean handle(Supplier<NetworkEvent.Context> context) {
        // Runs directly in the network handler, unlike SyncHandleMessage, which defers its work to
        // the main thread.
        RocketConnector.getInstance().getClientDist().registerHandle(playerId, userId);
        return true;
    }
}
