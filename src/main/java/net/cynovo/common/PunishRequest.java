/*
 * A request to punish a user in a project, naming the type, the target and the issuer, with an
 * optional server, reason and expiry. It has a binary form whose decode reads fields in the order
 * encode writes them. A builder fixes the project up front and checks the required fields when the
 * request is built.
 */
package net.cynovo.common;

import io.netty.buffer.ByteBuf;

import java.time.Instant;
import java.util.Objects;

import net.cynovo.common.util.ByteBufUtil;

import static net.cynovo.common.util.ByteBufUtil.*;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

public record PunishRequest(ObjectId projectId, PunishmentType type, ObjectId punishedId, ObjectId punisherId, @Nullable ObjectId serverId, @Nullable String reason, @Nullable Instant expiresAt) {
    /**
     * The order is the project, the type as an enum, the punished id, the punisher id, then the
     * three nullable fields, each behind a null marker.
     */
    public void encode(ByteBuf out) {
        writeObjectId(projectId, out);
        writeEnum(type, out);
        writeObjectId(punishedId, out);
        writeObjectId(punisherId, out);
        writeNullable(out, serverId, ByteBufUtil::writeObjectId);
        writeNullable(out, reason, ByteBufUtil::writeUtf8);
        writeNullable(out, expiresAt, ByteBufUtil::writeInstant);
    }

    public static PunishRequest decode(ByteBuf in) {
        // Java's left-to-right argument evaluation keeps these reads in the order the fields were
        // written.
        return new PunishRequest(readObjectId(in), readEnum(in, PunishmentType.class), readObjectId(in), readObjectId(in), readNullable(in, ByteBufUtil::readObjectId), readNullable(in, ByteBufUtil::readUtf8), readNullable(in, ByteBufUtil::readInstant));
    }

    /**
     * The only way to get a Builder; projectId itself is not null-checked.
     */
    public static Builder builder(ObjectId projectId) {
        return new Builder(projectId);
    }

    @Nullable
    public ObjectId serverId() {
        return serverId;
    }

    @Nullable
    public String reason() {
        return reason;
    }

    @Nullable
    public Instant expiresAt() {
        return expiresAt;
    }

    /**
     * A mutable builder whose setters can be called in any order. serverId, reason and expiresAt
     * stay null unless set, and build() can be called again after later setter calls, each time
     * making a new request from the current values.
     */
    public static final class Builder {
        private final ObjectId projectId;
        private PunishmentType type;
        private ObjectId punished;
        private ObjectId punisher;
        private @Nullable ObjectId serverId;
        private @Nullable String reason;
        private @Nullable Instant expiresAt;

        /**
         * Private, so callers must go through builder(projectId).
         */
        private Builder(ObjectId projectId) {
            this.projectId = projectId;
        }

        public Builder punished(ObjectId punished) {
            this.punished = punished;
            return this;
        }

        public Builder punisher(ObjectId punisher) {
            this.punisher = punisher;
            return this;
        }

        public Builder serverId(ObjectId serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder expiresAt(Instant expiresAt) {
            this.expiresAt = expiresAt;
            return this;
        }

        public Builder type(PunishmentType type) {
            this.type = type;
            return this;
        }

        public PunishRequest build() {
            // Checked in this order, so the exception names the first missing field among
            // punished, punisher and type; the record constructor does no such checks.
            Objects.requireNonNull(punished, "punished cannot be null");
            Objects.requireNonNull(punisher, "punisher cannot be null");
            Objects.requireNonNull(type, "type cannot be null");
            return new PunishRequest(projectId, type, punished, punisher, serverId, reason, expiresAt);
        }
    }
}
