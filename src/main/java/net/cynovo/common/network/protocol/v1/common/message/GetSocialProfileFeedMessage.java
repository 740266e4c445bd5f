/*
 * Holds one user ObjectId as its only field; encode writes it and decode reads it back with
 * ByteBufUtil's matching ObjectId helpers.
 */
package net.cynovo.common.network.protocol.v1.common.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetSocialProfileFeedMessage(ObjectId userId) {

  public void encode(ByteBuf out) {
    ByteBufUtil.writeObjectId(this.userId, out);
  }

  public static GetSocialProfileFeedMessage decode(ByteBuf in) {
    return new GetSocialProfileFeedMessage(ByteBufUtil.readObjectId(in));
  }
}
