package net.cynovo.common.network.protocol.login.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.payload.UserPayload;

/**
 * A message containing the user payload
 *
 * @param user the user payload
 */
public record GameClientReadyMessage(UserPayload user) {

    /**
     * Writes the message to the buffer
     *
     * @param out the buffer
     */
    public void encode(final ByteBuf out) {
        // The message is just the user payload, so decode relies on UserPayload reading back
        // exactly what it wrote.
        this.user.encode(out);
    }

    /**
     * Reads the message from the buffer
     *
     * @param in the buffer
     * @return the message
     */
    public static GameClientReadyMessage decode(final ByteBuf in) {
        return new GameClientReadyMessage(UserPayload.decode(in));
    }
}
