/*
 * Request body naming one user by ObjectId; GameClientProtocol registers it at 0x13.
 */
package net.cynovo.common.network.protocol.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetUserMessage(ObjectId userId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    /**
     * Reads the single user ObjectId that encode wrote; nothing else follows.
     */
    public static GetUserMessage decode(ByteBuf in) {
        return new GetUserMessage(ByteBufUtil.readObjectId(in));
    }
}
