package net.cynovo.common.network.protocol.v1.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Sent by the client when it wishes to transfer ownership of the local guild
 * to the given user.
 *
 * @param userId The user being given the ownership.
 */
public record TransferGuildOwnershipMessage(ObjectId userId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    public static TransferGuildOwnershipMessage decode(ByteBuf in) {
        return new TransferGuildOwnershipMessage(
                ByteBufUtil.readObjectId(in)
        );
    }
}
