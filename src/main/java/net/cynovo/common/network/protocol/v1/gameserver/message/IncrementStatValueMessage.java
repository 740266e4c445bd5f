/*
 * Carries a stat id and a user id as a message body. Decode must read them in the order encode
 * writes them, stat then user. Both fields have the same type, so a mismatch would swap the two
 * ids without any error.
 */
package net.cynovo.common.network.protocol.v1.gameserver.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record IncrementStatValueMessage(
        ObjectId statId,
        ObjectId userId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.statId, out);
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    public static IncrementStatValueMessage decode(ByteBuf in) {
        return new IncrementStatValueMessage(
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readObjectId(in));
    }
}
