/*
 * Carries a stat id, a user id and an int value. Encode writes the two ids as object ids and the
 * value as a var-int, in that order. Decode reads them back in the same order, so the two
 * same-typed ids must not be reordered on only one side.
 */
package net.cynovo.common.network.protocol.v1.gameserver.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record SetStatValueMessage(
        ObjectId statId,
        ObjectId userId,
        int value) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.statId, out);
        ByteBufUtil.writeObjectId(this.userId, out);
        ByteBufUtil.writeVarInt(this.value, out);
    }

    public static SetStatValueMessage decode(ByteBuf in) {
        return new SetStatValueMessage(
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readVarInt(in));
    }
}
