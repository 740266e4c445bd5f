/*
 * Message carrying one Minecraft UUID; encode writes it through ByteBufUtil and decode reads it
 * back the same way.
 */
package net.cynovo.common.network.protocol.v1.common;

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
