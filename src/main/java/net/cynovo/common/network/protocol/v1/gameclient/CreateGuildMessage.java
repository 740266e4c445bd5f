/*
 * Wire form of a guild-creation request: encode writes name then tag as UTF-8, and decode reads
 * them back in that same order.
 */
package net.cynovo.common.network.protocol.v1.gameclient;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

/**
 * Represents a message to create a new guild
 */
public record CreateGuildMessage(String name, String tag) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeUtf8(this.name, out);
        ByteBufUtil.writeUtf8(this.tag, out);
    }

    /**
     * The two readUtf8 calls run left to right, so the first string becomes the name and the
     * second the tag.
     */
    public static CreateGuildMessage decode(ByteBuf in) {
        return new CreateGuildMessage(
                ByteBufUtil.readUtf8(in),
                ByteBufUtil.readUtf8(in));
    }

}
