/*
 * Request body for a new guild, written as two UTF-8 strings: name, then tag.
 */
package net.cynovo.common.network.protocol.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

public record CreateGuildMessage(String name, String tag) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeUtf8(this.name, out);
        ByteBufUtil.writeUtf8(this.tag, out);
    }

    /**
     * Java evaluates arguments left to right, so the first readUtf8 yields the name and the second
     * the tag, matching encode.
     */
    public static CreateGuildMessage decode(ByteBuf in) {
        return new CreateGuildMessage(ByteBufUtil.readUtf8(in), ByteBufUtil.readUtf8(in));
    }

}
