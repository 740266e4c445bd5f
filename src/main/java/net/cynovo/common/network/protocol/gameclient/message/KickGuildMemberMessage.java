package net.cynovo.common.network.protocol.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * This message is used to kick a guild member from a guild.
 */
public record KickGuildMemberMessage(ObjectId userId) {

    /**
     * The body is the target user's id alone.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
    }

    public static KickGuildMemberMessage decode(ByteBuf in) {
        return new KickGuildMemberMessage(ByteBufUtil.readObjectId(in));
    }
}
