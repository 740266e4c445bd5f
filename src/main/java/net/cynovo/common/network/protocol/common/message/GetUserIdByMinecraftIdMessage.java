/*
 * Request body carrying a Minecraft UUID, registered at 0x16 in GameClientProtocol for looking up
 * a user ID.
 */
package net.cynovo.common.network.protocol.common.message;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.cynovo.common.util.ByteBufUtil;

public record GetUserIdByMinecraftIdMessage(UUID minecraftId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeUniqueId(this.minecraftId, out);
    }

    /**
     * Reads the UUID with readUniqueId, the counterpart of the writeUniqueId call in encode.
     */
    public static GetUserIdByMinecraftIdMessage decode(ByteBuf in) {
        return new GetUserIdByMinecraftIdMessage(ByteBufUtil.readUniqueId(in));
    }
}
