/*
 * Wire form of a request to increment a stored stat; only the stat's ObjectId is encoded, so
 * unlike SetStatValueMessage no amount travels with it.
 */
package net.cynovo.common.network.protocol.v1.gameclient;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Represents a message to increment a stored value
 */
public record IncrementStatValueMessage(ObjectId statId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.statId, out);
    }

    public static IncrementStatValueMessage decode(ByteBuf in) {
        return new IncrementStatValueMessage(ByteBufUtil.readObjectId(in));
    }

}
