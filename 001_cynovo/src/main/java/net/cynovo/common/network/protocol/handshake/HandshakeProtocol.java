/*
 * Registers HandshakeMessage as id 0 in a singleton protocol, using the record's own encode and
 * decode as its codec, once when INSTANCE is created.
 */
package net.cynovo.common.network.protocol.handshake;

import net.cynovo.common.network.protocol.handshake.message.HandshakeMessage;
import net.cynovo.common.util.SimpleProtocol;

public class HandshakeProtocol extends SimpleProtocol {
  public static final HandshakeProtocol INSTANCE = new HandshakeProtocol();

  private HandshakeProtocol() {
    super();

    // Handshake
    this.codecBuilder(0, HandshakeMessage.class)
        .encoder(HandshakeMessage::encode)
        .decoder(HandshakeMessage::decode)
        .register();
  }
}
