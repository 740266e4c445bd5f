/*
 * Holds one user id in a message body, written as an object id with ByteBufUtil and read back by
 * decode in the same way.
 */
package net.cynovo.common.network.protocol.v1.gameserver.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetGameProfileFeed(ObjectId userId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    public static GetGameProfileFeed decode(ByteBuf in) {
        return new GetGameProfileFeed(ByteBufUtil.readObjectId(in));
    }
}
