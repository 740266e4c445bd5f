/*
 * Wire form of a rank change for one guild member: encode writes the user's ObjectId and then the
 * rank enum, and decode reads them in that order. GuildRank.class is passed so the reader can
 * rebuild the enum, which means both peers need matching GuildRank constants.
 */
package net.cynovo.common.network.protocol.v1.gameclient;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.GuildRank;
import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Represents a message to set a guild member's rank
 */
public record SetGuildMemberRankMessage(ObjectId userId, GuildRank rank) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
        ByteBufUtil.writeEnum(this.rank, out);
    }

    public static SetGuildMemberRankMessage decode(ByteBuf in) {
        return new SetGuildMemberRankMessage(
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readEnum(in, GuildRank.class));
    }

}
