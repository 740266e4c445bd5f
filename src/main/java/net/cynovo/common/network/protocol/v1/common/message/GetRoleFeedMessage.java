/*
 * Holds one role ObjectId, its only field, which encode writes and decode reads back through
 * ByteBufUtil's ObjectId helpers.
 */
package net.cynovo.common.network.protocol.v1.common.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetRoleFeedMessage(ObjectId roleId) {

  public void encode(ByteBuf out) {
    ByteBufUtil.writeObjectId(this.roleId, out);
  }

  public static GetRoleFeedMessage decode(ByteBuf in) {
    return new GetRoleFeedMessage(ByteBufUtil.readObjectId(in));
  }
}
