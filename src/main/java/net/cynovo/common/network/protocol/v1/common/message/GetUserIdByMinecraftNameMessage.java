/*
 * Holds one Minecraft name string as its only field, which encode writes and decode reads back
 * with ByteBufUtil's paired UTF-8 helpers.
 */
package net.cynovo.common.network.protocol.v1.common.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

public record GetUserIdByMinecraftNameMessage(String minecraftName) {

  public void encode(ByteBuf out) {
    ByteBufUtil.writeUtf8(this.minecraftName, out);
  }

  public static GetUserIdByMinecraftNameMessage decode(ByteBuf in) {
    return new GetUserIdByMinecraftNameMessage(ByteBufUtil.readUtf8(in));
  }
}
