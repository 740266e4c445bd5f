/*
 * Request body carrying a Minecraft name as UTF-8, registered at 0x17 in GameClientProtocol.
 */
package net.cynovo.common.network.protocol.common.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

public record GetUserIdByMinecraftNameMessage(String minecraftName) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeUtf8(this.minecraftName, out);
    }

    /**
     * The string is the whole body, so decode reads exactly one readUtf8 value.
     */
    public static GetUserIdByMinecraftNameMessage decode(ByteBuf in) {
        return new GetUserIdByMinecraftNameMessage(ByteBufUtil.readUtf8(in));
    }
}
