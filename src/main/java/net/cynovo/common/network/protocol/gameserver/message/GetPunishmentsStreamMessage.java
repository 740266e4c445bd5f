/*
 * Same body layout as the non-stream punishments request, a lone user ObjectId, but it is
 * registered under its own id and class.
 */
package net.cynovo.common.network.protocol.gameserver.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetPunishmentsStreamMessage(ObjectId userId) {
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(userId, out);
    }

    public static GetPunishmentsStreamMessage decode(ByteBuf in) {
        return new GetPunishmentsStreamMessage(ByteBufUtil.readObjectId(in));
    }
}
