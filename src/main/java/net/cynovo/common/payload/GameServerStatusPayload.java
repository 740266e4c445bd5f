/*
 * Describes a game server: its id, project, an official flag, host, port and an optional game id.
 * Encode writes these in declaration order. The port is a var-int, and the game id follows a
 * presence flag. Decode mirrors the same order exactly, so adding a field means changing both
 * methods at the same position.
 */
package net.cynovo.common.payload;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

public record GameServerStatusPayload(
        ObjectId id,
        ObjectId projectId,
        boolean official,
        String host,
        int port,
        @Nullable String gameId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.id, out);
        ByteBufUtil.writeObjectId(this.projectId, out);
        out.writeBoolean(this.official);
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

    public static GameServerStatusPayload decode(ByteBuf in) {
        // The arguments are evaluated left to right, matching the write order. The first
        // readBoolean is the official flag, and the second is the flag telling whether the game id
        // is absent.
        return new GameServerStatusPayload(
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readObjectId(in),
                in.readBoolean(),
                ByteBufUtil.readUtf8(in),
                ByteBufUtil.readVarInt(in),
                in.readBoolean() ? null : ByteBufUtil.readUtf8(in));
    }
}
