/*
 * One shared SimpleProtocol that gives each login message type a one-byte index, so each message
 * travels as that index followed by its own fields. The hello and server-ready messages use noop:
 * nothing follows the index, and decoding yields a new empty record.
 */
package net.cynovo.common.network.protocol.v1.login;

import net.cynovo.common.util.SimpleProtocol;

public class LoginProtocol extends SimpleProtocol {

  public static final LoginProtocol INSTANCE = new LoginProtocol();

  /**
   * Registration happens once, in the private constructor. Reusing an index or a type makes
   * register throw IllegalArgumentException, and both ends must use the same numbers for decode to
   * pick the right codec.
   */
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
