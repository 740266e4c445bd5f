/*
 * Describes one ban or mute in a project, with the user, who issued it, an optional server, reason
 * and expiry, and a pardon flag. Fresh punishments come from the Builder, which leaves the id null
 * and the pardon flag false. encode and decode write and read the fields in one fixed order, so
 * the two must change together. Ordering is by expiry, with a missing expiry counting as latest,
 * and the active checks build on that same expiry.
 */
package net.cynovo.common.payload;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import io.netty.buffer.ByteBuf;

import java.time.Instant;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.cynovo.common.ProjectPermission;
import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

public record PunishmentPayload(
        @Nullable ObjectId id,
        ObjectId projectId,
        UserPayload user,
        UserPayload punisher,
        @Nullable ObjectId serverId,
        @Nullable String reason,
        @Nullable Instant expiresAt,
        boolean pardoned,
        Type type
) implements Comparable<PunishmentPayload> {

    public boolean isActive() {
        // A punishment with no expiry never expires, so it stays active until pardoned.
        return !isExpired() && !pardoned;
    }

    public boolean isExpired() {
        // Uses the current clock on every call, so the answer can change over time for the same
        // object.
        return expiresAt != null && expiresAt.isBefore(Instant.now());
    }

    public boolean expiresAfter(PunishmentPayload punishment) {
        // Compares expiry only, so two permanent punishments neither expire after nor before each
        // other.
        return compareTo(punishment) > 0;
    }

    public boolean expiresBefore(PunishmentPayload punishment) {
        return compareTo(punishment) < 0;
    }

    @Override
    public int compareTo(PunishmentPayload o) {
        // A null expiry means permanent and sorts after any dated expiry; for example, a permanent
        // ban compared with one ending at any instant yields 1.
        if (expiresAt == null && o.expiresAt == null)
            return 0;
        if (expiresAt == null)
            return 1;
        if (o.expiresAt == null)
            return -1;
        return expiresAt.compareTo(o.expiresAt);
    }

    public void encode(ByteBuf out) {
        // Each nullable field is preceded by a flag that is true when the value is absent, the
        // opposite of the flag UserPayload writes for its profile.
        if (id == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            ByteBufUtil.writeObjectId(id, out);
        }
        ByteBufUtil.writeObjectId(projectId, out);
        user.encode(out);
        punisher.encode(out);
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
        if (expiresAt == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            // Only whole epoch seconds are sent, so an expiry of 10.7 seconds past the epoch
            // decodes as 10 seconds.
            ByteBufUtil.writeVarLong(expiresAt.getEpochSecond(), out);
        }
        out.writeBoolean(pardoned);
        ByteBufUtil.writeEnum(type, out);
    }

    public static PunishmentPayload decode(ByteBuf in) {
        // Java evaluates constructor arguments left to right, so these reads consume the buffer in
        // exactly the order encode wrote the fields.
        return new PunishmentPayload(
                in.readBoolean() ? null : ByteBufUtil.readObjectId(in),
                ByteBufUtil.readObjectId(in),
                UserPayload.decode(in),
                UserPayload.decode(in),
                in.readBoolean() ? null : ByteBufUtil.readObjectId(in),
                in.readBoolean() ? null : ByteBufUtil.readUtf8(in),
                in.readBoolean() ? null : Instant.ofEpochSecond(ByteBufUtil.readVarLong(in)),
                in.readBoolean(),
                ByteBufUtil.readEnum(in, Type.class)
        );
    }

    /**
     * @param projectId project to issue the punishment to
     * @return a punishment builder
     */
    public static Builder builder(final ObjectId projectId) {
        return new Builder(projectId);
    }

    public enum Type {

        BAN("ban", ProjectPermission.BAN),

        MUTE("mute", ProjectPermission.MUTE);

        /**
         * Built once from all constants, keyed by their lowercase names, for lookups from JSON and
         * getByName.
         */
        private static final Map<String, PunishmentPayload.Type> byName = Arrays.stream(values()).collect(Collectors.toMap(Type::getName, Function.identity()));
        private final String name;
        @Nullable
        private final ProjectPermission permission;

        Type(String name, @Nullable ProjectPermission permission) {
            this.name = name;
            this.permission = permission;
        }

        public Optional<ProjectPermission> getPermission() {
            return Optional.ofNullable(permission);
        }

        public boolean isBan() {
            return this == BAN;
        }

        public boolean isMute() {
            return this == MUTE;
        }

        @JsonValue
        public String getName() {
            return this.name;
        }

        @Override
        public String toString() {
            return this.getName();
        }

        @JsonCreator
        @Nullable
        public static Type getByName(String name) {
            // The input is lowercased first, so "BAN" and "ban" both resolve to BAN; an unknown
            // name returns null.
            return byName.get(name.toLowerCase());
        }

    }

    public static final class Builder {

        private final ObjectId projectId;
        private UserPayload user;
        private UserPayload punisher;
        @Nullable
        private ObjectId serverId;
        @Nullable
        private String reason;
        @Nullable
        private Instant expiresAt;
        private Type type;

        private Builder(ObjectId projectId) {
            this.projectId = projectId;
        }

        public Builder user(UserPayload user) {
            this.user = user;
            return this;
        }

        public Builder punisher(UserPayload punisher) {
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

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public PunishmentPayload build() {
            Objects.requireNonNull(user, "user cannot be null");
            Objects.requireNonNull(punisher, "punisher cannot be null");
            Objects.requireNonNull(type, "type cannot be null");
            // The id stays null until the punishment is stored elsewhere; serverId, reason and
            // expiresAt may be left unset, and an unset expiry makes the punishment permanent.
            return new PunishmentPayload(null, projectId, user, punisher, serverId, reason, expiresAt, false, type);
        }

    }

}
