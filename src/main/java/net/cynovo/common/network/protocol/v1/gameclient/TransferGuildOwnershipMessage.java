/*
 * Wire form of a request to hand guild ownership to another member, identified by that member's
 * ObjectId, which is the only value encoded and decoded.
 */
package net.cynovo.common.network.protocol.v1.gameclient;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Represents a message to transfer
 * guild ownership to another member
 */
public record TransferGuildOwnershipMessage(ObjectId userId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    public static TransferGuildOwnershipMessage decode(ByteBuf in) {
        return new TransferGuildOwnershipMessage(ByteBufUtil.readObjectId(in));
    }

}
