package net.cynovo.common.payload;

import java.time.Instant;
import java.util.Objects;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

/**
 * Setters accept any value, including null, and only build checks fields. The builder is not
 * reset, so repeated builds give payloads with the same values.
 */
public final class PunishmentBuilder {

    private ObjectId projectId;
    private UserPayload user;
    private UserPayload punisher;
    /**
     * Server id, reason and expiry may stay null and pass through build unchanged.
     */
    @Nullable
    private ObjectId serverId;
    @Nullable
    private String reason;
    @Nullable
    private Instant expiresAt;
    private PunishmentPayload.Type type;

    /**
     * Sets the project id
     *
     * @param projectId the project id
     * @return this builder
     */
    public PunishmentBuilder setProjectId(final ObjectId projectId) {
        this.projectId = projectId;
        return this;
    }

    /**
     * Sets the user
     *
     * @param user the user
     * @return this builder
     */
    public PunishmentBuilder setUser(final UserPayload user) {
        this.user = user;
        return this;
    }

    /**
     * Sets the punisher
     *
     * @param punisher the punisher
     * @return this builder
     */
    public PunishmentBuilder setPunisher(final UserPayload punisher) {
        this.punisher = punisher;
        return this;
    }

    /**
     * Sets the server id
     *
     * @param serverId the server id
     * @return this builder
     */
    public PunishmentBuilder setServerId(final ObjectId serverId) {
        this.serverId = serverId;
        return this;
    }

    /**
     * Sets the reason
     *
     * @param reason the reason
     * @return this builder
     */
    public PunishmentBuilder setReason(final String reason) {
        this.reason = reason;
        return this;
    }

    /**
     * Sets the expiration time
     *
     * @param expiresAt the expiration time
     * @return this builder
     */
    public PunishmentBuilder setExpiresAt(final Instant expiresAt) {
        this.expiresAt = expiresAt;
        return this;
    }

    /**
     * Sets the type
     *
     * @param type the type
     * @return this builder
     */
    public PunishmentBuilder setType(final PunishmentPayload.Type type) {
        this.type = type;
        return this;
    }

    /**
     * Builds the {@link PunishmentPayload}
     *
     * @return the {@link PunishmentPayload}
     */
    public PunishmentPayload build() {
        // Only these four fields are required. The first missing one throws NullPointerException
        // with the field named in the message.
        Objects.requireNonNull(this.projectId, "projectId cannot be null");
        Objects.requireNonNull(this.user, "user cannot be null");
        Objects.requireNonNull(this.punisher, "punisher cannot be null");
        Objects.requireNonNull(this.type, "type cannot be null");
        // The first argument is always null and the boolean is always false for every payload
        // built here.
        return new PunishmentPayload(
                null,
                this.projectId,
                this.user,
                this.punisher,
                this.serverId,
                this.reason,
                this.expiresAt,
                false,
                this.type
        );
    }
}
