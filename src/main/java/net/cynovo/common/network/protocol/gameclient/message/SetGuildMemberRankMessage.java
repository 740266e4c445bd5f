package net.cynovo.common.network.protocol.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.GuildRank;
import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * This message is used to set the rank of some other guild member.
 */
public record SetGuildMemberRankMessage(ObjectId userId, GuildRank rank) {

    /**
     * The user id comes first and the rank after it, and decode reads them in that order.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
        // The rank goes out through writeEnum and comes back through readEnum with
        // GuildRank.class, so both ends need the same GuildRank constants.
        ByteBufUtil.writeEnum(this.rank, out);
    }

    public static SetGuildMemberRankMessage decode(ByteBuf in) {
        return new SetGuildMemberRankMessage(ByteBufUtil.readObjectId(in), ByteBufUtil.readEnum(in, GuildRank.class));
    }

}
