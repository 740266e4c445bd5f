/*
 * Carries a punishment request as two required ids, an optional server id and reason, an expiry
 * instant and a punishment type. The optional fields each get a boolean prefix, and decode reads
 * every field in the same order encode writes it, relying on left-to-right argument evaluation.
 */
package net.cynovo.common.network.protocol.gameserver.message;

import io.netty.buffer.ByteBuf;

import java.time.Instant;

import net.cynovo.common.payload.PunishmentPayload;
import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

public record PunishMessage(
        ObjectId userId, ObjectId punisherId,
        @Nullable ObjectId serverId, @Nullable String reason,
        Instant expiresAt, PunishmentPayload.Type type
) {
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(userId, out);
        ByteBufUtil.writeObjectId(punisherId, out);

        // The flag is inverted: true means no server id follows, and false is followed by the id;
        // reason uses the same scheme.
        if (serverId == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            ByteBufUtil.writeObjectId(serverId, out);
        }

        if (reason == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            ByteBufUtil.writeUtf8(reason, out);
        }

        // Only whole epoch seconds are kept, so an expiry at 10.7 seconds is decoded as exactly 10
        // seconds. expiresAt has no presence flag and must be non-null.
        ByteBufUtil.writeVarLong(expiresAt.getEpochSecond(), out);
        ByteBufUtil.writeEnum(type, out);
    }

    public static PunishMessage decode(ByteBuf in) {
        return new PunishMessage(
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readObjectId(in),
                in.readBoolean() ? null : ByteBufUtil.readObjectId(in),
                in.readBoolean() ? null : ByteBufUtil.readUtf8(in),
                Instant.ofEpochSecond(ByteBufUtil.readVarLong(in)), ByteBufUtil.readEnum(in, PunishmentPayload.Type.class)
        );
    }

    @Override
    public @Nullable ObjectId serverId() {
        return serverId;
    }

    @Override
    public @Nullable String reason() {
        return reason;
    }
}
