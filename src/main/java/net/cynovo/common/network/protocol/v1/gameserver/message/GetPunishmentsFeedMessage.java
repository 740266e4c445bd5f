/*
 * Carries a single user id as a message body: encode writes it as an object id with ByteBufUtil,
 * and decode reads it back the same way.
 */
package net.cynovo.common.network.protocol.v1.gameserver.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetPunishmentsFeedMessage(ObjectId userId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    public static GetPunishmentsFeedMessage decode(ByteBuf in) {
        return new GetPunishmentsFeedMessage(ByteBufUtil.readObjectId(in));
    }
}
