/*
 * Message carrying a stat id and a user id, written and read in that order; both are ObjectIds, so
 * swapping the order would mix them up silently.
 */
package net.cynovo.common.network.protocol.v1.common;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetStatValueMessage(
        ObjectId statId,
        ObjectId userId
) {
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.statId, out);
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    public static GetStatValueMessage decode(ByteBuf in) {
        return new GetStatValueMessage(
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readObjectId(in)
        );
    }
}
