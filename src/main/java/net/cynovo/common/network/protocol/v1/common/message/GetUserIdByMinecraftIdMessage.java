/*
 * Holds one Minecraft UUID as its only field, which encode writes and decode reads back through
 * ByteBufUtil's matching unique id helpers.
 */
package net.cynovo.common.network.protocol.v1.common.message;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.cynovo.common.util.ByteBufUtil;

public record GetUserIdByMinecraftIdMessage(UUID minecraftId) {

  public void encode(ByteBuf out) {
    ByteBufUtil.writeUniqueId(this.minecraftId, out);
  }

  public static GetUserIdByMinecraftIdMessage decode(ByteBuf in) {
    return new GetUserIdByMinecraftIdMessage(ByteBufUtil.readUniqueId(in));
  }
}
