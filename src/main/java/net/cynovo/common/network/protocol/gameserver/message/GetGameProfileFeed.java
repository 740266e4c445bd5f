/*
 * Holds a single user ObjectId, and that id is the whole encoded body, written and read through
 * ByteBufUtil.
 */
package net.cynovo.common.network.protocol.gameserver.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetGameProfileFeed(ObjectId userId) {
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(userId, out);
    }

    public static GetGameProfileFeed decode(ByteBuf in) {
        return new GetGameProfileFeed(ByteBufUtil.readObjectId(in));
    }
}
