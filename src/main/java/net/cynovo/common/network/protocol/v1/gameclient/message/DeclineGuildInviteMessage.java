package net.cynovo.common.network.protocol.v1.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Sent by the user to inform the service of the guild it wishes to decline
 * the invite of.
 *
 * @param guildId The guild ID.
 */
public record DeclineGuildInviteMessage(ObjectId guildId) {
    /**
     * Writes only the guild ID; the message type comes from outside the body, so this must match
     * decode exactly.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.guildId, out);
    }

    /**
     * Mirrors encode; any field added to one side must be added to the other in the same position.
     */
    public static DeclineGuildInviteMessage decode(ByteBuf in) {
        return new DeclineGuildInviteMessage(
                ByteBufUtil.readObjectId(in)
        );
    }
}
