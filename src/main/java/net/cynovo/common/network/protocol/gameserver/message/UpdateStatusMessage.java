/*
 * Reports a host, a port and an optional game id; the port goes out as a var-int and the game id
 * gets a boolean prefix.
 */
package net.cynovo.common.network.protocol.gameserver.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.jetbrains.annotations.Nullable;

public record UpdateStatusMessage(String host, int port, @Nullable String gameId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeUtf8(host, out);
        ByteBufUtil.writeVarInt(port, out);

        // Inverted flag: true marks an absent game id, and false is followed by the UTF-8 string
        // that decode reads back.
        if (gameId == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            ByteBufUtil.writeUtf8(gameId, out);
        }
    }

    public static UpdateStatusMessage decode(ByteBuf in) {
        return new UpdateStatusMessage(ByteBufUtil.readUtf8(in), ByteBufUtil.readVarInt(in), in.readBoolean() ? null : ByteBufUtil.readUtf8(in));
    }

    @Override
    public @Nullable String gameId() {
        return gameId;
    }
}
