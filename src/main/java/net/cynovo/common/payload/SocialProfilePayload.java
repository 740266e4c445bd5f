package net.cynovo.common.payload;

import io.netty.buffer.ByteBuf;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.cynovo.common.util.ByteBufUtil;

import org.jetbrains.annotations.Nullable;

import reactor.core.publisher.Mono;

/**
 * Contains metadata pertaining to a user's social profile; currently, helps with guilds
 * @param user User's normal profile
 * @param guild Guild the user is in, null if not
 * @param guildInvites User's guild invites
 */
public record SocialProfilePayload(UserPayload user, @Nullable GuildPayload guild, Set<GuildInvitePayload> guildInvites) {

    /**
     * Callers get a read-only view over the set passed to the constructor.
     */
    public Set<GuildInvitePayload> guildInvites() {
        return Collections.unmodifiableSet(guildInvites);
    }

    /**
     * @return A mono with the inner guild
     */
    public Mono<GuildPayload> guildMono() {
        return Mono.justOrEmpty(this.guild);
    }

    /**
     * Invites are written as a varint count followed by each invite. The order comes from set
     * iteration, which decode does not depend on.
     */
    public void encode(ByteBuf out) {
        user.encode(out);
        if (guild == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            guild.encode(out);
        }
        ByteBufUtil.writeVarInt(guildInvites.size(), out);
        guildInvites.forEach(invite -> invite.encode(out));
    }

    public static SocialProfilePayload decode(ByteBuf in) {
        UserPayload user = UserPayload.decode(in);
        // The flag is true when there is no guild.
        GuildPayload guild = in.readBoolean() ? null : GuildPayload.decode(in);
        int invitesSize = ByteBufUtil.readVarInt(in);
        // The set is pre-sized from the count read off the wire.
        Set<GuildInvitePayload> invites = new HashSet<>(invitesSize);
        for (int i = 0; i < invitesSize; i++) {
            invites.add(GuildInvitePayload.decode(in));
        }
        return new SocialProfilePayload(user, guild, invites);
    }

    /**
     * Equality uses the user only, so guild and invite changes do not affect it.
     */
    @Override
    public int hashCode() {
        return user.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SocialProfilePayload that) && (that.user.equals(user));
    }
}
