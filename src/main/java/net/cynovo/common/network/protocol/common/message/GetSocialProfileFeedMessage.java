/*
 * Request body naming one user by ObjectId; GameClientProtocol registers it under ID 0x0C.
 */
package net.cynovo.common.network.protocol.common.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetSocialProfileFeedMessage(ObjectId userId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    /**
     * Reads back the single ObjectId that encode wrote, with no other fields.
     */
    public static GetSocialProfileFeedMessage decode(ByteBuf in) {
        return new GetSocialProfileFeedMessage(ByteBufUtil.readObjectId(in));
    }

}
