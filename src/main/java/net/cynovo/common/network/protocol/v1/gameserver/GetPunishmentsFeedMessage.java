/*
 * Carries a single user ObjectId, and encode and decode move just that id, so the payload is one
 * ObjectId with nothing else.
 */
package net.cynovo.common.network.protocol.v1.gameserver;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetPunishmentsFeedMessage(
        ObjectId userId
) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    public static GetPunishmentsFeedMessage decode(ByteBuf in) {
        return new GetPunishmentsFeedMessage(ByteBufUtil.readObjectId(in));
    }
}
