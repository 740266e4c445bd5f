/*
 * Carries one user ObjectId over a Netty buffer; encode writes it and decode reads it back with
 * the matching ByteBufUtil call.
 */
package net.cynovo.common.network.protocol.v1.gameserver.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetPunishmentsStreamMessage(
        ObjectId userId
) {
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    /**
     * Must mirror encode's layout, since the id is the only field.
     */
    public static GetPunishmentsStreamMessage decode(ByteBuf in) {
        return new GetPunishmentsStreamMessage(
                ByteBufUtil.readObjectId(in)
        );
    }
}
