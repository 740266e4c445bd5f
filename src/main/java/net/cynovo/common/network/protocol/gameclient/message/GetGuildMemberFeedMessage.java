/*
 * Request body naming one user by ObjectId; GameClientProtocol registers it under ID 0x19.
 */
package net.cynovo.common.network.protocol.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetGuildMemberFeedMessage(ObjectId userId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    /**
     * Reads back the one ObjectId that encode wrote, so the body has exactly one field.
     */
    public static GetGuildMemberFeedMessage decode(ByteBuf in) {
        return new GetGuildMemberFeedMessage(ByteBufUtil.readObjectId(in));
    }
}
