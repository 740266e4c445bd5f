/*
 * An event that a user left a guild, carrying the guild id and the user, with a binary encoding.
 */
package net.cynovo.common;

import io.netty.buffer.ByteBuf;

import static net.cynovo.common.util.ByteBufUtil.*;

import org.bson.types.ObjectId;

/**
 * Fired when a user leaves a guild.
 */
public record GuildMemberLeaveEvent(ObjectId guildId, User user) implements GuildEvent {
    @Override public ObjectId getGuildId() { return guildId; }

    public void encode(ByteBuf out) {
        writeObjectId(guildId, out);
        user.encode(out);
    }

    public static GuildMemberLeaveEvent decode(ByteBuf in) {
        // Reads the guild id and then the user, matching the order encode writes them.
        return new GuildMemberLeaveEvent(readObjectId(in), User.decode(in));
    }
}
