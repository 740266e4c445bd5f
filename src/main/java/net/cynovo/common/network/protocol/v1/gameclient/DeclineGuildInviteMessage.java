/*
 * Wire form of a request to decline a guild invite; the guild's ObjectId is the whole payload,
 * written and read back unchanged.
 */
package net.cynovo.common.network.protocol.v1.gameclient;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record DeclineGuildInviteMessage(ObjectId guildId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.guildId, out);
    }

    public static DeclineGuildInviteMessage decode(ByteBuf in) {
        return new DeclineGuildInviteMessage(ByteBufUtil.readObjectId(in));
    }

}
