package net.cynovo.common.network.protocol.v1.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Sent by the client when it would like to request the stream of user presence
 * updates from the service.
 *
 * @param userId The user ID to get the feed of.
 */
public record GetUserPresenceFeedMessage(ObjectId userId) {
    /**
     * Writes only the user ID whose presence feed is wanted; the body holds nothing else.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    /**
     * Mirrors encode; both ends must agree on this one-field layout to stay in step.
     */
    public static GetUserPresenceFeedMessage decode(ByteBuf in) {
        return new GetUserPresenceFeedMessage(
                ByteBufUtil.readObjectId(in)
        );
    }
}
