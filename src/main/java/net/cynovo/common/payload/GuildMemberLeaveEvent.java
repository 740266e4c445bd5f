/*
 * Signals that a user left a guild. Encode writes the guild id and then the user payload, and
 * decode reads them back in that order.
 */
package net.cynovo.common.payload;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GuildMemberLeaveEvent(ObjectId guildId, UserPayload user) implements GuildEvent {

    @Override
    public ObjectId getGuildId() {
        return guildId;
    }

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.guildId, out);
        this.user.encode(out);
    }

    public static GuildMemberLeaveEvent decode(ByteBuf in) {
        return new GuildMemberLeaveEvent(ByteBufUtil.readObjectId(in), UserPayload.decode(in));
    }
}
