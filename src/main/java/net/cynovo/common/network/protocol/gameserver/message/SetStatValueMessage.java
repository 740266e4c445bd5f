/*
 * Body layout is statId, then userId, then value written as a var-int, and decode reads them back
 * in that order.
 */
package net.cynovo.common.network.protocol.gameserver.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record SetStatValueMessage(ObjectId statId, ObjectId userId, int value) {
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(statId, out);
        ByteBufUtil.writeObjectId(userId, out);
        // The int goes last, after both fixed-layout ids.
        ByteBufUtil.writeVarInt(value, out);
    }

    public static SetStatValueMessage decode(ByteBuf in) {
        return new SetStatValueMessage(ByteBufUtil.readObjectId(in), ByteBufUtil.readObjectId(in), ByteBufUtil.readVarInt(in));
    }
}
