/*
 * Wire form of a request to set a stat to an int: encode writes the stat's ObjectId and then the
 * value as a VarInt. Decode reads both back in that same order, so the two must stay in step.
 */
package net.cynovo.common.network.protocol.v1.gameclient;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Represents a message to set a stored value
 */
public record SetStatValueMessage(ObjectId statId, int value) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.statId, out);
        ByteBufUtil.writeVarInt(this.value, out);
    }

    public static SetStatValueMessage decode(ByteBuf in) {
        return new SetStatValueMessage(
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readVarInt(in));
    }

}
