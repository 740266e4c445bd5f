/*
 * Names a user and one of their punishments by ObjectId, and the two ids are written back to back
 * with userId first.
 */
package net.cynovo.common.network.protocol.v1.gameserver;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record PardonMessage(
        ObjectId userId,
        ObjectId punishmentId
) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
        ByteBufUtil.writeObjectId(this.punishmentId, out);
    }

    public static PardonMessage decode(ByteBuf in) {
        // Arguments are evaluated left to right, so swapping these reads would silently exchange
        // userId and punishmentId, because both are the same type.
        return new PardonMessage(
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readObjectId(in)
        );
    }
}
