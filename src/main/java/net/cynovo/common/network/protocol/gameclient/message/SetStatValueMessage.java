/*
 * Request body for setting a stat, registered at 0x00: the stat ObjectId followed by the value as
 * a varint.
 */
package net.cynovo.common.network.protocol.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record SetStatValueMessage(ObjectId statId, int value) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.statId, out);
        ByteBufUtil.writeVarInt(this.value, out);
    }

    /**
     * Arguments are evaluated left to right, so the ObjectId is read before the varint, the same
     * order encode writes them.
     */
    public static SetStatValueMessage decode(ByteBuf in) {
        return new SetStatValueMessage(ByteBufUtil.readObjectId(in), ByteBufUtil.readVarInt(in));
    }
}
