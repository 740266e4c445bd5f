/*
 * Request body naming the guild whose invite is declined; GameClientProtocol registers it at 0x15.
 */
package net.cynovo.common.network.protocol.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record DeclineGuildInviteMessage(ObjectId guildId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(guildId, out);
    }

    /**
     * Reads the single guild ObjectId written by encode; the body holds nothing else.
     */
    public static DeclineGuildInviteMessage decode(ByteBuf in) {
        return new DeclineGuildInviteMessage(ByteBufUtil.readObjectId(in));
    }
}
