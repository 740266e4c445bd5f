/*
 * Carries one user id as a message body: encode writes it with ByteBufUtil as an object id, and
 * decode reads it back the same way.
 */
package net.cynovo.common.network.protocol.v1.gameserver.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetActivePunishmentsMessage(ObjectId userId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    public static GetActivePunishmentsMessage decode(ByteBuf in) {
        return new GetActivePunishmentsMessage(ByteBufUtil.readObjectId(in));
    }
}
