/*
 * Registers the six login message types under ids 0 to 5, using the same fluent codecBuilder chain
 * as the other protocols on SimpleProtocol. Four entries get encode and decode method references.
 * The hello message under 0 and the server-ready message under 5 are registered through noop with
 * only a no-argument constructor reference, so no field encoder or decoder is supplied for them.
 * All of this runs once, from the private constructor.
 */
package net.cynovo.common.network.protocol.login;

import net.cynovo.common.network.protocol.login.message.GameClientHelloMessage;
import net.cynovo.common.network.protocol.login.message.GameClientLoginMessage;
import net.cynovo.common.network.protocol.login.message.GameClientReadyMessage;
import net.cynovo.common.network.protocol.login.message.GameClientSecretMessage;
import net.cynovo.common.network.protocol.login.message.GameServerLoginMessage;
import net.cynovo.common.network.protocol.login.message.GameServerReadyMessage;
import net.cynovo.common.util.SimpleProtocol;

public class LoginProtocol extends SimpleProtocol {
    /**
     * Built eagerly during class initialisation, and it is the only instance because the
     * constructor is private.
     */
    public static final LoginProtocol INSTANCE = new LoginProtocol();

    /**
     * There is no explicit super() call, but Java still runs SimpleProtocol's no-argument
     * constructor before the chain starts registering.
     */
    private LoginProtocol() {
        this.codecBuilder(0, GameClientHelloMessage.class)
                .noop(GameClientHelloMessage::new)
                .register()
                .codecBuilder(1, GameClientSecretMessage.class)
                .encoder(GameClientSecretMessage::encode)
                .decoder(GameClientSecretMessage::decode)
                .register()
                .codecBuilder(2, GameClientLoginMessage.class)
                .encoder(GameClientLoginMessage::encode)
                .decoder(GameClientLoginMessage::decode)
                .register()
                .codecBuilder(3, GameServerLoginMessage.class)
                .encoder(GameServerLoginMessage::encode)
                .decoder(GameServerLoginMessage::decode)
                .register()
                .codecBuilder(4, GameClientReadyMessage.class)
                .encoder(GameClientReadyMessage::encode)
                .decoder(GameClientReadyMessage::decode)
                .register()
                .codecBuilder(5, GameServerReadyMessage.class)
                .noop(GameServerReadyMessage::new)
                .register();
    }

}
