/*
 * Carries a stat ObjectId and an int value to store for it, written as the ObjectId followed by a
 * varint.
 */
package net.cynovo.common.network.protocol.v1.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record SetStatValueMessage(
        ObjectId statId,
        int value
) {

    public void encode(ByteBuf buf) {
        ByteBufUtil.writeObjectId(this.statId, buf);
        ByteBufUtil.writeVarInt(this.value, buf);
    }

    public static SetStatValueMessage decode(ByteBuf buf) {
        // Java evaluates constructor arguments left to right, so the ID is read before the varint,
        // matching encode.
        return new SetStatValueMessage(
                ByteBufUtil.readObjectId(buf),
                ByteBufUtil.readVarInt(buf)
        );
    }
}
