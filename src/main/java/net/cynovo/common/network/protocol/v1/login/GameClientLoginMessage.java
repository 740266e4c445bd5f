/*
 * Carries a project id and a username; encode writes the id and then the username, and decode must
 * read them back in that same order.
 */
package net.cynovo.common.network.protocol.v1.login;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GameClientLoginMessage(ObjectId projectId, String username) {

  public void encode(ByteBuf out) {
    ByteBufUtil.writeObjectId(projectId, out);
    ByteBufUtil.writeUtf8(username, out);
  }

  public static GameClientLoginMessage decode(ByteBuf in) {
    return new GameClientLoginMessage(ByteBufUtil.readObjectId(in), ByteBufUtil.readUtf8(in));
  }
}
