package net.cynovo.common.network.protocol.v1.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.GuildRank;
import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Sent by the client to update the rank of the local guild member corresponding
 * to the given user id.
 *
 * @param userId The user id.
 * @param rank The new guild rank.
 */
public record SetGuildMemberRankMessage(ObjectId userId, GuildRank rank) {

    /**
     * The user ID comes first and the rank second; decode reads them in this order, so the two
     * must stay in step.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
        ByteBufUtil.writeEnum(this.rank, out);
    }

    /**
     * The rank decodes through writeEnum's format, so reordering or removing GuildRank constants
     * may change what an existing encoded value means.
     */
    public static SetGuildMemberRankMessage decode(ByteBuf in) {
        return new SetGuildMemberRankMessage(
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readEnum(in, GuildRank.class)
        );
    }
}
