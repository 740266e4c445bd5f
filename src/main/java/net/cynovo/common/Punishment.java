/*
 * A stored punishment with resolved users, an optional source server, a reason, an expiry and a
 * pardoned flag. It can report whether it is still in force, it orders by expiry with permanent
 * punishments last, and it has a binary encoding.
 */
package net.cynovo.common;

import io.netty.buffer.ByteBuf;

import java.time.Instant;

import net.cynovo.common.util.ByteBufUtil;

import static net.cynovo.common.util.ByteBufUtil.*;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

/**
 * A punishment document.
 *
 * @param punished The user being punished.
 * @param punisher The user giving the punishment.
 * @param server The server the punishment originated from.
 */
public record Punishment(
    ObjectId id,
    ObjectId projectId,
    PunishmentType type,
    User punished,
    User punisher,
    @Nullable GameServer server,
    @Nullable String reason,
    @Nullable Instant expiresAt,
    boolean pardoned
) implements Comparable<Punishment> {

    /**
     * Active means not yet expired and not pardoned, so a permanent punishment stays active until
     * it is pardoned.
     */
    public boolean isActive() {
        return !isExpired() && !pardoned;
    }

    public boolean isExpired() {
        // A null expiry never expires; otherwise it counts as expired only once the expiry is
        // strictly before the current time.
        return expiresAt != null && expiresAt.isBefore(Instant.now());
    }

    public boolean expiresAfter(Punishment punishment) {
        // Built on compareTo, so a permanent punishment expires after any timed one, and two
        // permanent ones expire after neither.
        return compareTo(punishment) > 0;
    }

    public boolean expiresBefore(Punishment punishment) {
        return compareTo(punishment) < 0;
    }

    @Override
    public int compareTo(Punishment o) {
        // Null, meaning no expiry, sorts last. If A has an expiry and B has none, A.compareTo(B)
        // returns -1, so A.expiresBefore(B) is true.
        if (this.expiresAt == null && o.expiresAt == null) return 0;
        if (this.expiresAt == null) return 1;
        if (o.expiresAt == null) return -1;
        return this.expiresAt.compareTo(o.expiresAt);
    }

    public void encode(ByteBuf out) {
        writeObjectId(id, out);
        writeObjectId(projectId, out);
        writeEnum(type, out);
        punished.encode(out);
        punisher.encode(out);
        // The nested server is written with GameServer.encode, which includes its token whenever
        // one is present.
        writeNullable(out, server, GameServer::encode);
        writeNullable(out, reason, ByteBufUtil::writeUtf8);
        writeNullable(out, expiresAt, ByteBufUtil::writeInstant);
        out.writeBoolean(pardoned);
    }

    public static Punishment decode(ByteBuf in) {
        // Arguments are read left to right in the same order encode writes the fields, ending with
        // pardoned.
        return new Punishment(
            readObjectId(in),
            readObjectId(in),
            readEnum(in, PunishmentType.class),
            User.decode(in),
            User.decode(in),
            readNullable(in, GameServer::decode),
            readNullable(in, ByteBufUtil::readUtf8),
            readNullable(in, ByteBufUtil::readInstant),
            in.readBoolean()
        );
    }

    @Nullable
    public GameServer server() {
        return server;
    }

    @Nullable
    public String reason() {
        return reason;
    }

    @Nullable
    public Instant expiresAt() {
        return expiresAt;
    }
}
