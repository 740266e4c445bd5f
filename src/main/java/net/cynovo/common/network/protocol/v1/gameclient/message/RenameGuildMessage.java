package net.cynovo.common.network.protocol.v1.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

/**
 * Sent by the client to inform the service that it would like to change the
 * local guild name.
 *
 * @param name The new name.
 */
public record RenameGuildMessage(String name) {

    /**
     * Only the new name is sent, since the guild being renamed is the sender's own.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeUtf8(this.name, out);
    }

    /**
     * Reads back the one string written by encode.
     */
    public static RenameGuildMessage decode(ByteBuf in) {
        return new RenameGuildMessage(
                ByteBufUtil.readUtf8(in)
        );
    }
}
