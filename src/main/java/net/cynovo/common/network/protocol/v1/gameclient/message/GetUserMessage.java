package net.cynovo.common.network.protocol.v1.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Sent by the client to request information about the user corresponding to
 * the given ObjectID.
 */
public record GetUserMessage(ObjectId userId) {

    /**
     * The body is only the user ID, so the record and its wire form change together.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    /**
     * Reads back the single ObjectId written by encode; the two must stay in step.
     */
    public static GetUserMessage decode(ByteBuf in) {
        return new GetUserMessage(
                ByteBufUtil.readObjectId(in)
        );
    }
}
