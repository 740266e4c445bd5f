/*
 * Signals a change to a guild member. Encode writes the guild id followed by the member payload,
 * and decode reads them back in the same order.
 */
package net.cynovo.common.payload;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GuildMemberUpdateEvent(ObjectId guildId, GuildMemberPayload guildMember) implements GuildEvent {

    @Override
    public ObjectId getGuildId() {
        return this.guildId;
    }

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.guildId, out);
        this.guildMember.encode(out);
    }

    public static GuildMemberUpdateEvent decode(ByteBuf in) {
        return new GuildMemberUpdateEvent(ByteBufUtil.readObjectId(in), GuildMemberPayload.decode(in));
    }
}
