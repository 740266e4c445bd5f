/*
 * Request body naming a guild by ObjectId; GameClientProtocol registers it under ID 0x0B.
 */
package net.cynovo.common.network.protocol.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetGuildMembersMessage(ObjectId guildId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(guildId, out);
    }

    /**
     * Mirrors encode by reading the guild ObjectId as the only field.
     */
    public static GetGuildMembersMessage decode(ByteBuf in) {
        return new GetGuildMembersMessage(ByteBufUtil.readObjectId(in));
    }
}
