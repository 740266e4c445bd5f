package net.cynovo.common.network.protocol.v1.gameserver;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Sets a stat for a user to a given int: two ObjectIds followed by the value as a varint.
 */
public record SetStatValueMessage(
        ObjectId statId,
        ObjectId userId,
        int value
) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.statId, out);
        ByteBufUtil.writeObjectId(this.userId, out);
        // The value uses the same writeVarInt and readVarInt helpers that the registry's Integer
        // codec uses.
        ByteBufUtil.writeVarInt(this.value, out);
    }

    public static SetStatValueMessage decode(ByteBuf in) {
        return new SetStatValueMessage(
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readVarInt(in)
        );
    }
}
