/*
 * Holds one user ObjectId, and its wire form is that id alone, written by encode and read back by
 * decode with no other fields.
 */
package net.cynovo.common.network.protocol.v1.gameserver;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetGameProfileFeed(
        ObjectId userId
) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    public static GetGameProfileFeed decode(ByteBuf in) {
        return new GetGameProfileFeed(ByteBufUtil.readObjectId(in));
    }
}
