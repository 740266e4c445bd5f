/*
 * Carries an id and a token; encode writes the id and then the token, and decode reads them in
 * that same order.
 */
package net.cynovo.common.network.protocol.v1.login;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GameServerLoginMessage(ObjectId id, String token) {

  public void encode(ByteBuf out) {
    ByteBufUtil.writeObjectId(id, out);
    ByteBufUtil.writeUtf8(token, out);
  }

  public static GameServerLoginMessage decode(ByteBuf in) {
    return new GameServerLoginMessage(ByteBufUtil.readObjectId(in), ByteBufUtil.readUtf8(in));
  }
}
