/*
 * A user's membership in a guild at a given rank, with a binary encoding.
 */
package net.cynovo.common;

import io.netty.buffer.ByteBuf;

import static net.cynovo.common.util.ByteBufUtil.*;

public record GuildMember(User user, GuildRank rank) {
    @Override
    public boolean equals(Object obj) {
        // Equality and hashing ignore rank, so a member stays the same set element after a
        // promotion or demotion.
        return obj instanceof GuildMember that && that.user.equals(this.user);
    }

    @Override
    public int hashCode() {
        return user.hashCode();
    }

    public void encode(ByteBuf out) {
        user.encode(out);
        writeEnum(rank, out);
    }

    public static GuildMember decode(ByteBuf in) {
        return new GuildMember(User.decode(in), readEnum(in, GuildRank.class));
    }
}
