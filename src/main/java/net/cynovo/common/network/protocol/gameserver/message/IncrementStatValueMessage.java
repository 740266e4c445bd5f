/*
 * Encodes two ObjectIds back to back, statId first and userId second.
 */
package net.cynovo.common.network.protocol.gameserver.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record IncrementStatValueMessage(ObjectId statId, ObjectId userId) {
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(statId, out);
        ByteBufUtil.writeObjectId(userId, out);
    }

    public static IncrementStatValueMessage decode(ByteBuf in) {
        // Java evaluates constructor arguments left to right, so the first read fills statId and
        // the second fills userId, matching the order in encode.
        return new IncrementStatValueMessage(ByteBufUtil.readObjectId(in), ByteBufUtil.readObjectId(in));
    }
}
