/*
 * Reports a server's host, port and optional game id. The port is written as a var-int, and the
 * game id follows a presence flag. Decode reads the fields back in the same order.
 */
package net.cynovo.common.network.protocol.v1.gameserver.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.jetbrains.annotations.Nullable;

public record UpdateStatusMessage(
        String host,
        int port,
        @Nullable String gameId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeUtf8(this.host, out);
        ByteBufUtil.writeVarInt(this.port, out);
        // Flag is true when the game id is absent
        if (this.gameId == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            ByteBufUtil.writeUtf8(this.gameId, out);
        }
    }

    public static UpdateStatusMessage decode(ByteBuf in) {
        // Left-to-right argument evaluation keeps the reads in write order; the game id is read
        // only when its flag is false.
        return new UpdateStatusMessage(
                ByteBufUtil.readUtf8(in),
                ByteBufUtil.readVarInt(in),
                in.readBoolean() ? null : ByteBufUtil.readUtf8(in));
    }
}
