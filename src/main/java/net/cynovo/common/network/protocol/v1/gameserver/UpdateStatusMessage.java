package net.cynovo.common.network.protocol.v1.gameserver;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.jetbrains.annotations.Nullable;

/**
 * Reports a host, a port and an optional gameId.
 */
public record UpdateStatusMessage(
        String host,
        int port,
        @Nullable String gameId
) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeUtf8(this.host, out);
        // The port goes out as a varint with no range check, so any int round-trips unchanged.
        ByteBufUtil.writeVarInt(this.port, out);
        // The flag is inverted: true means gameId is absent and nothing follows, while false means
        // a UTF-8 string follows. decode reads the boolean and returns null on true.
        if (this.gameId == null) out.writeBoolean(true);
        else {
            out.writeBoolean(false);
            ByteBufUtil.writeUtf8(this.gameId, out);
        }
    }

    public static UpdateStatusMessage decode(ByteBuf in) {
        return new UpdateStatusMessage(
                ByteBufUtil.readUtf8(in),
                ByteBufUtil.readVarInt(in),
                in.readBoolean() ? null : ByteBufUtil.readUtf8(in)
        );
    }
}
