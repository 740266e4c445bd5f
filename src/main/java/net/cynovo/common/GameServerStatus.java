/*
 * A game server's status report with its id, project, official flag, host, port and an optional
 * game id, with a binary form decoded in the same order it is encoded.
 */
package net.cynovo.common;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import static net.cynovo.common.util.ByteBufUtil.*;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

/**
 * A status update for a game server associated with a 'GameServer'
 */
public record GameServerStatus(ObjectId id, ObjectId projectId, boolean official, String host, int port, @Nullable String gameId) {
    public void encode(ByteBuf out) {
        writeObjectId(id, out);
        writeObjectId(projectId, out);
        out.writeBoolean(official);
        writeUtf8(host, out);
        // The port is written as a varint, not as a fixed-width int.
        writeVarInt(port, out);
        writeNullable(out, gameId, ByteBufUtil::writeUtf8);
    }

    public static GameServerStatus decode(ByteBuf in) {
        // Arguments are evaluated left to right, matching the order of the writes in encode.
        return new GameServerStatus(readObjectId(in), readObjectId(in), in.readBoolean(), readUtf8(in), readVarInt(in), readNullable(in, ByteBufUtil::readUtf8));
    }

    @Nullable
    public String gameId() {
        return gameId;
    }
}
