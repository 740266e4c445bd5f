/*
 * Wraps a User, so its wire form is exactly what User.encode writes and User.decode reads back.
 */
package net.cynovo.common.network.protocol.v1.login;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.User;

public record GameClientReadyMessage(User user) {
  public void encode(ByteBuf out) {
    user.encode(out);
  }

  public static GameClientReadyMessage decode(ByteBuf in) {
    return new GameClientReadyMessage(User.decode(in));
  }
}
