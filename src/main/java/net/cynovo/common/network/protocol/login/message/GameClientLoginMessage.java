package net.cynovo.common.network.protocol.login.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

/**
 * A message containing the user credentials to login
 *
 * @param projectId the id of the project
 * @param username the username of the user
 */
public record GameClientLoginMessage(ObjectId projectId, String username) {

    /**
     * Writes the message to the buffer
     *
     * @param out the buffer
     */
    public void encode(final ByteBuf out) {
        // Write order must match decode: the object id first, then the UTF-8 username.
        ByteBufUtil.writeObjectId(this.projectId, out);
        ByteBufUtil.writeUtf8(this.username, out);
    }

    /**
     * Reads the message from the buffer
     *
     * @param in the buffer
     * @return the message
     */
    public static GameClientLoginMessage decode(final ByteBuf in) {
        // Java evaluates arguments left to right, so the id is read before the username, as encode
        // wrote them.
        return new GameClientLoginMessage(ByteBufUtil.readObjectId(in), ByteBufUtil.readUtf8(in));
    }
}
