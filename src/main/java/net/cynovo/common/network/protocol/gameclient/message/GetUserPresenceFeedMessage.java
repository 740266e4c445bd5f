/*
 * Request body naming one user by ObjectId; GameClientProtocol registers it under ID 0x12.
 */
package net.cynovo.common.network.protocol.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetUserPresenceFeedMessage(ObjectId userId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    /**
     * Reads back the one ObjectId that encode wrote, the body's only field.
     */
    public static GetUserPresenceFeedMessage decode(ByteBuf in) {
        return new GetUserPresenceFeedMessage(ByteBufUtil.readObjectId(in));
    }
}
