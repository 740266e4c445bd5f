/*
 * An event carrying a guild id and that guild's updated member, which is written as the id and
 * then the member.
 */
package net.cynovo.common;

import io.netty.buffer.ByteBuf;

import static net.cynovo.common.util.ByteBufUtil.*;

import org.bson.types.ObjectId;

public record GuildMemberUpdateEvent(ObjectId guildId, GuildMember guildMember) implements GuildEvent {
    @Override public ObjectId getGuildId() { return guildId; }

    public void encode(ByteBuf out) {
        writeObjectId(guildId, out);
        guildMember.encode(out);
    }

    public static GuildMemberUpdateEvent decode(ByteBuf in) {
        return new GuildMemberUpdateEvent(readObjectId(in), GuildMember.decode(in));
    }
}
