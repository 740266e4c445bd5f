/*
 * Carries a punishment request: the target user, the punisher, an optional server and reason, an
 * expiry time and the punishment type. Encode writes the fields in declaration order, and decode
 * reads them back in that same order. Each nullable field is written as a boolean flag that is
 * followed by a value only when the field is present.
 */
package net.cynovo.common.network.protocol.v1.gameserver.message;

import io.netty.buffer.ByteBuf;

import java.time.Instant;

import net.cynovo.common.payload.PunishmentPayload;
import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

public record PunishMessage(
        ObjectId userId,
        ObjectId punisherId,
        @Nullable ObjectId serverId,
        @Nullable String reason,
        Instant expiresAt,
        PunishmentPayload.Type type) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
        ByteBufUtil.writeObjectId(this.punisherId, out);
        // Optional fields are prefixed with a flag that is true when the value is absent
        if (this.serverId == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            ByteBufUtil.writeObjectId(this.serverId, out);
        }
        if (this.reason == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            ByteBufUtil.writeUtf8(this.reason, out);
        }
        // Only whole epoch seconds are sent, so any sub-second part of expiresAt is dropped, and a
        // decoded instant always has zero nanoseconds.
        ByteBufUtil.writeVarLong(this.expiresAt.getEpochSecond(), out);
        ByteBufUtil.writeEnum(this.type, out);
    }

    public static PunishMessage decode(ByteBuf in) {
        // Constructor arguments are evaluated left to right, which matches the write order, so
        // each flag is read just before the value it guards.
        return new PunishMessage(
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readObjectId(in),
                in.readBoolean() ? null : ByteBufUtil.readObjectId(in),
                in.readBoolean() ? null : ByteBufUtil.readUtf8(in),
                Instant.ofEpochSecond(ByteBufUtil.readVarLong(in)),
                ByteBufUtil.readEnum(in, PunishmentPayload.Type.class));
    }
}
