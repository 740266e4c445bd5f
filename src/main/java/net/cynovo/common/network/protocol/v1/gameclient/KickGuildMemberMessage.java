package net.cynovo.common.network.protocol.v1.gameclient;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Represents a message to kick a guild member
 * from the current guild
 */
public record KickGuildMemberMessage(ObjectId userId) {

    /**
     * Writes only the id of the member being kicked; the guild itself is not sent.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    /**
     * Reads exactly what encode writes, and must stay in step with it.
     */
    public static KickGuildMemberMessage decode(ByteBuf in) {
        return new KickGuildMemberMessage(ByteBufUtil.readObjectId(in));
    }
}
