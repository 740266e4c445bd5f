package net.cynovo.common.network.protocol.v1.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * Sent by the user to inform the service of the guild it wishes to accept
 * the invite of.
 *
 * @param guildId The guild ID.
 */
public record AcceptGuildInviteMessage(ObjectId guildId) {

    /**
     * Writes only the guild ID, with no type marker or length, so the reader must already know
     * which message this is before calling decode.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.guildId, out);
    }

    /**
     * Reads exactly what encode writes, so the two must change together or the two ends of the
     * connection disagree.
     */
    public static AcceptGuildInviteMessage decode(ByteBuf in) {
        return new AcceptGuildInviteMessage(
                ByteBufUtil.readObjectId(in)
        );
    }
}
