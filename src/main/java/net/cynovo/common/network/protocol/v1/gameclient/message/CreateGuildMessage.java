package net.cynovo.common.network.protocol.v1.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

/**
 * Sent by the user to inform the service that it would like to create a
 * new guild.
 *
 * @param name The starting name of the guild.
 * @param tag The starting tag of the guild.
 */
public record CreateGuildMessage(String name, String tag) {

    /**
     * The name goes before the tag; decode reads them in that same order, so swapping either side
     * swaps the two fields.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeUtf8(this.name, out);
        ByteBufUtil.writeUtf8(this.tag, out);
    }

    /**
     * Java evaluates constructor arguments left to right, so the first string read becomes the
     * name and the second the tag.
     */
    public static CreateGuildMessage decode(ByteBuf in) {
        return new CreateGuildMessage(
                ByteBufUtil.readUtf8(in),
                ByteBufUtil.readUtf8(in)
        );
    }
}
