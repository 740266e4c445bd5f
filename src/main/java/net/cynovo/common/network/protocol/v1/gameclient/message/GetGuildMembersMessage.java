package net.cynovo.common.network.protocol.v1.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Sent by the user to request the entire list of guild members.
 *
 * @param guildId The guild ID.
 */
public record GetGuildMembersMessage(ObjectId guildId) {

    /**
     * Unlike the member feed, this names the guild directly by its ID rather than going through a
     * user.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.guildId, out);
    }

    /**
     * Mirrors encode, reading the one ObjectId that makes up the whole body.
     */
    public static GetGuildMembersMessage decode(ByteBuf in) {
        return new GetGuildMembersMessage(
                ByteBufUtil.readObjectId(in)
        );
    }
}
