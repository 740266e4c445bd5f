/*
 * Message carrying one Minecraft name, written and read as a UTF-8 string through ByteBufUtil.
 */
package net.cynovo.common.network.protocol.v1.common;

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
