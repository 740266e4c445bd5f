/*
 * Bundles a user with an optional guild and a set of guild invites, serialized in a fixed order
 * (user, nullable guild, invite sequence) and decoded in the same order. Identity rests on the
 * user alone.
 */
package net.cynovo.common;

import io.netty.buffer.ByteBuf;

import java.util.Set;
import java.util.stream.Collectors;

import net.cynovo.common.util.ByteBufUtil;

import org.jetbrains.annotations.Nullable;

import reactor.core.publisher.Mono;

public record SocialProfile(
        User user,
        @Nullable Guild guild,
        Set<GuildInvite> guildInvites
) {
    public SocialProfile(User user, @Nullable Guild guild, Set<GuildInvite> guildInvites) {
        this.user = user;
        this.guild = guild;
        // Set.copyOf makes an unmodifiable copy, drops duplicates, and throws on a null set or
        // element, so later changes to the caller's set don't reach the record.
        this.guildInvites = Set.copyOf(guildInvites);
    }

    public Mono<Guild> guildMono() {
        // Gives an empty Mono when there is no guild.
        return Mono.justOrEmpty(this.guild);
    }

    public void encode(ByteBuf out) {
        this.user.encode(out);
        ByteBufUtil.writeNullable(out, this.guild, Guild::encode);
        ByteBufUtil.writeIterator(this.guildInvites.iterator(), out, GuildInvite::encode);
    }

    public static SocialProfile decode(ByteBuf in) {
        return new SocialProfile(
                User.decode(in),
                ByteBufUtil.readNullable(in, Guild::decode),
                ByteBufUtil.readIterator(in, GuildInvite::decode, Collectors.toSet())
        );
    }

    /**
     * Hash and equality ignore guild and invites, so two profiles of the same user with different
     * guilds are equal.
     */
    @Override
    public int hashCode() {
        return this.user.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SocialProfile that)) {
            return false;
        }

        return that.user.equals(this.user);
    }
}
