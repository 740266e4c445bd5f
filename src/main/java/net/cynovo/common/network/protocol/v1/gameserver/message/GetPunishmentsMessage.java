/*
 * Wraps one user ObjectId as a message, which encode writes to a Netty buffer and decode reads
 * back using ByteBufUtil.
 */
package net.cynovo.common.network.protocol.v1.gameserver.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetPunishmentsMessage(
        ObjectId userId
) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    /**
     * Consumes bytes from the buffer's reader position, so it must mirror the encode layout
     * exactly.
     */
    public static GetPunishmentsMessage decode(ByteBuf in) {
        return new GetPunishmentsMessage(
                ByteBufUtil.readObjectId(in)
        );
    }
}
