package net.cynovo.common.network.protocol.v1.gameclient;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Represents a message to get all guild members
 * for the given guild
 */
public record GetGuildMembersMessage(ObjectId guildId) {

    /**
     * Writes only the guild id, the sole field decode reads back.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.guildId, out);
    }

    /**
     * Reads exactly what encode writes, and must stay in step with it.
     */
    public static GetGuildMembersMessage decode(ByteBuf in) {
        return new GetGuildMembersMessage(
                ByteBufUtil.readObjectId(in));
    }

}
