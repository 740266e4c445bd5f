/*
 * Wraps one user payload and hands both encoding and decoding to UserPayload, adding no bytes of
 * its own.
 */
package net.cynovo.common.network.protocol.v1.login.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.payload.UserPayload;

public record GameClientReadyMessage(UserPayload user) {

    public void encode(ByteBuf out) {
        this.user.encode(out);
    }

    public static GameClientReadyMessage decode(ByteBuf in) {
        return new GameClientReadyMessage(UserPayload.decode(in));
    }
}
