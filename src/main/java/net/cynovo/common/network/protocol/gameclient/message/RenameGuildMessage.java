/*
 * Request body carrying a new guild name as one UTF-8 string, registered at 0x06.
 */
package net.cynovo.common.network.protocol.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

public record RenameGuildMessage(String name) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeUtf8(this.name, out);
    }

    /**
     * Reads the single string that encode wrote as the body.
     */
    public static RenameGuildMessage decode(ByteBuf in) {
        return new RenameGuildMessage(ByteBufUtil.readUtf8(in));
    }
}
