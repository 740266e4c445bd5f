/*
 * An invite to a guild with an optional sender, which can be read as a Mono and has a binary
 * encoding.
 */
package net.cynovo.common;

import io.netty.buffer.ByteBuf;

import static net.cynovo.common.util.ByteBufUtil.*;

import org.jetbrains.annotations.Nullable;

import reactor.core.publisher.Mono;

public record GuildInvite(Guild guild, @Nullable User sender) {
    public Mono<User> senderMono() {
        // Completes empty, without an error, when there is no sender.
        return Mono.justOrEmpty(sender);
    }

    @Override
    public boolean equals(Object obj) {
        // Only the guild counts, so invites to the same guild from different senders are equal.
        return obj instanceof GuildInvite that && that.guild.equals(this.guild);
    }

    @Override
    public int hashCode() {
        return guild.hashCode();
    }

    @Nullable
    public User sender() {
        return sender;
    }

    public void encode(ByteBuf out) {
        guild.encode(out);
        // The sender is written behind a null marker, and decode reads it back with readNullable.
        writeNullable(out, sender, User::encode);
    }

    public static GuildInvite decode(ByteBuf in) {
        return new GuildInvite(Guild.decode(in), readNullable(in, User::decode));
    }
}
