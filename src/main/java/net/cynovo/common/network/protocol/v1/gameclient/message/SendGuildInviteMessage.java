package net.cynovo.common.network.protocol.v1.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Sent by the user to inform the service that the given user is being invited
 * to the guild.
 *
 * @param userId The user ID to invite.
 */
public record SendGuildInviteMessage(ObjectId userId) {

    /**
     * The body holds only the invitee; the target guild is the sender's and is not sent.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    /**
     * Mirrors encode, reading a single ObjectId.
     */
    public static SendGuildInviteMessage decode(ByteBuf in) {
        return new SendGuildInviteMessage(
                ByteBufUtil.readObjectId(in)
        );
    }
}
