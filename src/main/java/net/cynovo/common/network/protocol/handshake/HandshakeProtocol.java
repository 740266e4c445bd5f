/*
 * Singleton protocol that registers HandshakeMessage under id 0x00 with its encode and decode
 * methods; the private constructor keeps INSTANCE the only instance.
 */
package net.cynovo.common.network.protocol.handshake;

import net.cynovo.common.util.SimpleProtocol;

public class HandshakeProtocol extends SimpleProtocol {
    public static final HandshakeProtocol INSTANCE = new HandshakeProtocol();

    private HandshakeProtocol() {
        this.codecBuilder(0x00, HandshakeMessage.class)
            .encoder(HandshakeMessage::encode)
            .decoder(HandshakeMessage::decode)
            .register();
    }
}
