/*
 * Request record whose encoded form is just one user ObjectId; decode reads back exactly what
 * encode wrote through ByteBufUtil.
 */
package net.cynovo.common.network.protocol.gameserver.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetPunishmentsMessage(ObjectId userId) {
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(userId, out);
    }

    public static GetPunishmentsMessage decode(ByteBuf in) {
        return new GetPunishmentsMessage(ByteBufUtil.readObjectId(in));
    }
}
