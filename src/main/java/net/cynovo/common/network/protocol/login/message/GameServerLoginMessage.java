package net.cynovo.common.network.protocol.login.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * A message containing the server id and token to login
 *
 * @param id    the id of the server
 * @param token the token of the server
 */
public record GameServerLoginMessage(ObjectId id, String token) {

    /**
     * Writes the message to the buffer
     *
     * @param out the buffer
     */
    public void encode(final ByteBuf out) {
        // Same layout as the client login: an object id, then a UTF-8 string; decode must read
        // them in this order.
        ByteBufUtil.writeObjectId(this.id, out);
        ByteBufUtil.writeUtf8(this.token, out);
    }

    /**
     * Reads the message from the buffer
     *
     * @param in the buffer
     * @return the message
     */
    public static GameServerLoginMessage decode(final ByteBuf in) {
        // Arguments are evaluated left to right, so the id is read before the token.
        return new GameServerLoginMessage(ByteBufUtil.readObjectId(in), ByteBufUtil.readUtf8(in));
    }
}
