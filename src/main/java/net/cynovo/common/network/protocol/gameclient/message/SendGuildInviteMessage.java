/*
 * Request body naming the invited user by ObjectId; GameClientProtocol registers it at 0x10.
 */
package net.cynovo.common.network.protocol.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record SendGuildInviteMessage(ObjectId userId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    /**
     * Reads the single user ObjectId written by encode; the body has no other field.
     */
    public static SendGuildInviteMessage decode(ByteBuf in) {
        return new SendGuildInviteMessage(ByteBufUtil.readObjectId(in));
    }
}
