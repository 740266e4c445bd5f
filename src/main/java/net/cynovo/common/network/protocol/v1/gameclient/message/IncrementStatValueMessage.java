package net.cynovo.common.network.protocol.v1.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Sent by the client when it would like to increment the retained value of
 * the specified statId.
 *
 * @param statId The statId to increment.
 */
public record IncrementStatValueMessage(ObjectId statId) {
    /**
     * Only the stat ID is sent; the size of the increment is not part of this message.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.statId, out);
    }

    /**
     * Reads back the single ObjectId; compare the value-carrying layout of SetStatValueMessage.
     */
    public static IncrementStatValueMessage decode(ByteBuf in) {
        return new IncrementStatValueMessage(
                ByteBufUtil.readObjectId(in)
        );
    }
}
