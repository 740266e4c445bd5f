/*
 * Wraps a single user ObjectId, and encode and decode write and read only that id, so its wire
 * form is exactly one ObjectId.
 */
package net.cynovo.common.network.protocol.v1.gameserver;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetActivePunishmentsMessage(
        ObjectId userId
) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    public static GetActivePunishmentsMessage decode(ByteBuf in) {
        return new GetActivePunishmentsMessage(ByteBufUtil.readObjectId(in));
    }
}
