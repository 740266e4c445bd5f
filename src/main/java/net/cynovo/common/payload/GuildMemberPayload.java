package net.cynovo.common.payload;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.GuildRank;
import net.cynovo.common.util.ByteBufUtil;

/**
 * Pairs a user with a guild rank. Encode writes the user followed by the rank through
 * ByteBufUtil's enum encoding.
 */
public record GuildMemberPayload(
        UserPayload user,
        GuildRank rank) {

    /**
     * Equality and hash use only the user, so the same user with a different rank counts as equal,
     * and a set keeps one entry per user.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof GuildMemberPayload that && that.user.equals(this.user);
    }

    @Override
    public int hashCode() {
        return this.user.hashCode();
    }

    public void encode(ByteBuf out) {
        this.user.encode(out);
        ByteBufUtil.writeEnum(this.rank, out);
    }

    public static GuildMemberPayload decode(ByteBuf in) {
        return new GuildMemberPayload(UserPayload.decode(in), ByteBufUtil.readEnum(in, GuildRank.class));
    }
}
