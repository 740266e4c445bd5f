/*
 * Pairs a stat id with a user id, and both are written as ObjectIds in that order with no amount
 * field.
 */
package net.cynovo.common.network.protocol.v1.gameserver;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record IncrementStatValueMessage(
        ObjectId statId,
        ObjectId userId
) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.statId, out);
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    public static IncrementStatValueMessage decode(ByteBuf in) {
        // Java evaluates constructor arguments left to right, so the first id read fills statId,
        // which matches the order used by encode.
        return new IncrementStatValueMessage(ByteBufUtil.readObjectId(in), ByteBufUtil.readObjectId(in));
    }
}
