/*
 * Carries the gateway version exchanged in the handshake, written and read as an enum through
 * ByteBufUtil.
 */
package net.cynovo.common.network.protocol.handshake;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.GatewayVersion;
import net.cynovo.common.util.ByteBufUtil;

public record HandshakeMessage(
        GatewayVersion version
) {
    public void encode(ByteBuf out) {
        ByteBufUtil.writeEnum(this.version, out);
    }

    public static HandshakeMessage decode(ByteBuf in) {
        return new HandshakeMessage(ByteBufUtil.readEnum(in, GatewayVersion.class));
    }
}
