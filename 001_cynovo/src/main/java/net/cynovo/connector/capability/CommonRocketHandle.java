/*
 * Holds one user's roles, social profile and mute, and writes them to or reads them from a
 * FriendlyByteBuf so another side can mirror them. Mutators call setChanged, which raises the flag
 * that requiresSync reports until writeSyncData next writes the state. readSyncData replaces the
 * state from a buffer written in that same layout.
 */
package net.cynovo.connector.capability;

import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.cynovo.common.payload.GuildPayload;
import net.cynovo.common.payload.PunishmentPayload;
import net.cynovo.common.payload.RolePayload;
import net.cynovo.common.payload.SocialProfilePayload;

import org.bson.types.ObjectId;

public class CommonRocketHandle implements RocketHandle {
    private final ObjectId userId;

    /**
     * A TreeSet, so RolePayload's ordering decides both iteration order and which roles count as
     * duplicates; getRoles hands out this same set, not a copy.
     */
    protected SortedSet<RolePayload> roles = new TreeSet<>();
    protected @Nullable SocialProfilePayload socialProfile;
    protected @Nullable PunishmentPayload mute;

    private boolean requiresSync;

    public CommonRocketHandle(ObjectId userId) {
        this.userId = userId;
    }

    protected void setChanged() {
        this.requiresSync = true;
    }

    @Override
    public ObjectId getUserId() {
        return this.userId;
    }

    @Override
    public SortedSet<RolePayload> getRoles() {
        return this.roles;
    }

    @Override
    public Optional<GuildPayload> getGuild() {
        // Empty both when there is no social profile and when the profile's guild is null.
        return this.socialProfile == null ? Optional.empty() : Optional.ofNullable(this.socialProfile.guild());
    }

    @Override
    public boolean isMuted() {
        return this.mute != null && this.mute.isActive();
    }

    @Override
    public void writeSyncData(FriendlyByteBuf out) {
        // Layout is the role count, each role, then for the profile and the mute a flag followed
        // by the payload when present; readSyncData must read in exactly this order. Example: no
        // roles, no profile and a mute give count 0, true, false, then the mute.
        out.m_130130_(this.roles.size());
        this.roles.forEach(role -> role.encode(out));

        // A leading true marks an absent value
        if (this.socialProfile == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            this.socialProfile.encode(out);
        }

        if (this.mute == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            this.mute.encode(out);
        }

        // From here requiresSync reports false until the next setChanged; readSyncData does not
        // touch the flag.
        this.requiresSync = false;
    }

    @Override
    public void readSyncData(FriendlyByteBuf in) {
        this.roles.clear();
        int size = in.m_130242_();
        for (int i = 0; i < size; i++) {
            this.roles.add(RolePayload.decode(in));
        }

        this.socialProfile = in.readBoolean() ? null : SocialProfilePayload.decode(in);
        this.mute = in.readBoolean() ? null : PunishmentPayload.decode(in);
    }

    @Override
    public boolean requiresSync() {
        return this.requiresSync;
    }
}
