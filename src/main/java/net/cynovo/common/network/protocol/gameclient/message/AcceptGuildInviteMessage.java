/*
 * Request body naming the guild whose invite is accepted; GameClientProtocol registers it at 0x14.
 */
package net.cynovo.common.network.protocol.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record AcceptGuildInviteMessage(ObjectId guildId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(guildId, out);
    }

    /**
     * Reads the one ObjectId that encode wrote; nothing follows it.
     */
    public static AcceptGuildInviteMessage decode(ByteBuf in) {
        return new AcceptGuildInviteMessage(ByteBufUtil.readObjectId(in));
    }
}
