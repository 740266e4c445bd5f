/*
 * Message carrying one user ObjectId; encode writes only that id and decode reads it back, so the
 * two must stay in step.
 */
package net.cynovo.common.network.protocol.v1.common;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetSocialProfileFeedMessage(ObjectId userId) {
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    public static GetSocialProfileFeedMessage decode(ByteBuf in) {
        return new GetSocialProfileFeedMessage(ByteBufUtil.readObjectId(in));
    }
}
