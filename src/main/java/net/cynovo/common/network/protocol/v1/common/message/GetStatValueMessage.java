/*
 * Holds a stat id and a user id, written stat first; decode reads them back in that order because
 * Java evaluates constructor arguments left to right.
 */
package net.cynovo.common.network.protocol.v1.common.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetStatValueMessage(ObjectId statId, ObjectId userId) {

  public void encode(ByteBuf out) {
    ByteBufUtil.writeObjectId(this.statId, out);
    ByteBufUtil.writeObjectId(this.userId, out);
  }

  public static GetStatValueMessage decode(ByteBuf in) {
    return new GetStatValueMessage(ByteBufUtil.readObjectId(in), ByteBufUtil.readObjectId(in));
  }
}
