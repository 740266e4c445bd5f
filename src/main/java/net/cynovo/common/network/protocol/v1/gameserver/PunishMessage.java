/*
 * Describes a punishment to apply, with two required ObjectIds, then three optional fields, then
 * the PunishmentType enum. encode and decode walk the six fields in the same order. Each optional
 * field goes through writeNullable and readNullable with the matching value writer or reader. The
 * decoder stays aligned only while every position uses the same helper on both sides.
 */
package net.cynovo.common.network.protocol.v1.gameserver;

import io.netty.buffer.ByteBuf;

import java.time.Instant;

import net.cynovo.common.PunishmentType;
import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

public record PunishMessage(
        ObjectId userId,
        ObjectId punisherId,
        @Nullable ObjectId serverId,
        @Nullable String reason,
        @Nullable Instant expiresAt,
        PunishmentType type
) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.userId, out);
        ByteBufUtil.writeObjectId(this.punisherId, out);
        // serverId, reason and expiresAt may be null, and writeNullable handles the absence.
        // readNullable in decode must receive the reader for the same value type at the same
        // position.
        ByteBufUtil.writeNullable(out, this.serverId, ByteBufUtil::writeObjectId);
        ByteBufUtil.writeNullable(out, this.reason, ByteBufUtil::writeUtf8);
        ByteBufUtil.writeNullable(out, this.expiresAt, ByteBufUtil::writeInstant);
        ByteBufUtil.writeEnum(this.type, out);
    }

    public static PunishMessage decode(ByteBuf in) {
        return new PunishMessage(
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readNullable(in, ByteBufUtil::readObjectId),
                ByteBufUtil.readNullable(in, ByteBufUtil::readUtf8),
                ByteBufUtil.readNullable(in, ByteBufUtil::readInstant),
                ByteBufUtil.readEnum(in, PunishmentType.class)
        );
    }
}
