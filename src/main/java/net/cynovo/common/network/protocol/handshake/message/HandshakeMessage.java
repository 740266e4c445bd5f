/*
 * Carries a gateway version for the handshake; encode and decode both go through ByteBufUtil's
 * enum helpers, so the two must stay paired.
 */
package net.cynovo.common.network.protocol.handshake.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.GatewayVersion;
import net.cynovo.common.util.ByteBufUtil;

public record HandshakeMessage(GatewayVersion version) {

  public void encode(ByteBuf out) {
    ByteBufUtil.writeEnum(this.version, out);
  }

  public static HandshakeMessage decode(ByteBuf in) {
    return new HandshakeMessage(ByteBufUtil.readEnum(in, GatewayVersion.class));
  }
}
