/*
 * Builds the single shared login protocol, registering each login message record under a numeric
 * id together with the record's own encode and decode methods. Both ends must use the same table,
 * so changing an id or swapping two entries changes which record a received id is decoded into.
 * The client hello and the server ready messages carry no fields and are registered only with a
 * way to construct them.
 */
package net.cynovo.common.network.protocol.v1.login;

import net.cynovo.common.network.protocol.v1.login.message.GameClientHelloMessage;
import net.cynovo.common.network.protocol.v1.login.message.GameClientLoginMessage;
import net.cynovo.common.network.protocol.v1.login.message.GameClientReadyMessage;
import net.cynovo.common.network.protocol.v1.login.message.GameClientSecretMessage;
import net.cynovo.common.network.protocol.v1.login.message.GameServerLoginMessage;
import net.cynovo.common.network.protocol.v1.login.message.GameServerReadyMessage;
import net.cynovo.common.util.SimpleProtocol;

public class LoginProtocol extends SimpleProtocol {

    /**
     * Sole instance: the constructor is private, so the registrations below run once, when the
     * class is initialised.
     */
    public static final LoginProtocol INSTANCE = new LoginProtocol();

    private LoginProtocol() {
        this.codecBuilder(0, GameClientHelloMessage.class)
                .noop(GameClientHelloMessage::new)
                .register();

        this.codecBuilder(1, GameClientSecretMessage.class)
                .encoder(GameClientSecretMessage::encode)
                .decoder(GameClientSecretMessage::decode)
                .register();

        this.codecBuilder(2, GameClientLoginMessage.class)
                .encoder(GameClientLoginMessage::encode)
                .decoder(GameClientLoginMessage::decode)
                .register();

        this.codecBuilder(3, GameServerLoginMessage.class)
                .encoder(GameServerLoginMessage::encode)
                .decoder(GameServerLoginMessage::decode)
                .register();

        this.codecBuilder(4, GameClientReadyMessage.class)
                .encoder(GameClientReadyMessage::encode)
                .decoder(GameClientReadyMessage::decode)
                .register();

        this.codecBuilder(5, GameServerReadyMessage.class)
                .noop(GameServerReadyMessage::new)
                .register();
    }
}
