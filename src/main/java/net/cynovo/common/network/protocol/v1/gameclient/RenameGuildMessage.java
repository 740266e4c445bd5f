/*
 * Wire form of a guild rename request: the new name is the whole payload, written and read back as
 * one UTF-8 string.
 */
package net.cynovo.common.network.protocol.v1.gameclient;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

/**
 * Represents a message to rename the current guild.
 */
public record RenameGuildMessage(String name) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeUtf8(this.name, out);
    }

    public static RenameGuildMessage decode(ByteBuf in) {
        return new RenameGuildMessage(ByteBufUtil.readUtf8(in));
    }

}
