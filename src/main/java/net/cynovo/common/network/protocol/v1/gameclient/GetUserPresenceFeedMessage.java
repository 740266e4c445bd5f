/*
 * Wire form of a presence-feed request for one user; the user's ObjectId is the whole payload,
 * written and read unchanged.
 */
package net.cynovo.common.network.protocol.v1.gameclient;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetUserPresenceFeedMessage(ObjectId userId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    public static GetUserPresenceFeedMessage decode(ByteBuf in) {
        return new GetUserPresenceFeedMessage(
                ByteBufUtil.readObjectId(in));
    }

}
