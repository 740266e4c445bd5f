package net.cynovo.common.network.protocol.v1.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Sent by the user to request the stream of guild members from the local guild
 * corresponding to the given user ID.
 *
 * @param userId The user id to subscribe to.
 */
public record GetGuildMemberFeedMessage(ObjectId userId) {

    /**
     * The body is just the user ID; which guild's members are streamed depends on that user, not
     * on a guild ID.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    /**
     * Reads the single ObjectId written by encode; a change on either side must be matched on the
     * other.
     */
    public static GetGuildMemberFeedMessage decode(ByteBuf in) {
        return new GetGuildMemberFeedMessage(
                ByteBufUtil.readObjectId(in)
        );
    }
}
