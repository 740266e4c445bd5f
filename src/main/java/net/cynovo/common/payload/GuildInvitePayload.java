package net.cynovo.common.payload;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.Nullable;

import reactor.core.publisher.Mono;

/**
 * Describes an invite to a guild with an optional sender. Encode writes the guild, then a presence
 * flag, then the sender if there is one.
 */
public record GuildInvitePayload(GuildPayload guild, @Nullable UserPayload sender) {

    /**
     * Returns an empty Mono when there is no sender, and a Mono holding the sender otherwise.
     */
    public Mono<UserPayload> senderMono() {
        return Mono.justOrEmpty(this.sender);
    }

    public void encode(ByteBuf out) {
        this.guild.encode(out);
        // Flag is true when there is no sender
        if (this.sender == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            this.sender.encode(out);
        }
    }

    public static GuildInvitePayload decode(ByteBuf in) {
        return new GuildInvitePayload(
                GuildPayload.decode(in),
                in.readBoolean() ? null : UserPayload.decode(in));
    }

    /**
     * Equality and hash use only the guild, so two invites to the same guild from different
     * senders are equal and collapse into one in a set.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof GuildInvitePayload that && that.guild.equals(this.guild);
    }

    @Override
    public int hashCode() {
        return this.guild.hashCode();
    }
}
