package net.cynovo.common.network.protocol.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * This message is used to transfer guild ownership to another user.
 */
public record TransferGuildOwnershipMessage(ObjectId userId) {

    /**
     * The body is the new owner's id alone.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    public static TransferGuildOwnershipMessage decode(ByteBuf in) {
        return new TransferGuildOwnershipMessage(ByteBufUtil.readObjectId(in));
    }
}
