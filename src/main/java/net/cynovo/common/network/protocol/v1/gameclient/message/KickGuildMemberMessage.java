package net.cynovo.common.network.protocol.v1.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Sent by the client when it wishes to remove the specified user from the local
 * guild.
 *
 * @param userId The user's id.
 */
public record KickGuildMemberMessage(ObjectId userId) {

    /**
     * The body is only the user to remove; the guild is the sender's own and is not sent.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    /**
     * Mirrors encode and reads one ObjectId; both sides must change together.
     */
    public static KickGuildMemberMessage decode(ByteBuf in) {
        return new KickGuildMemberMessage(
                ByteBufUtil.readObjectId(in)
        );
    }
}
