/*
 * Holds a player's user ID, roles, social profile, mute and combined permission bits, and is used
 * by both sides. writeSyncData writes roles, profile and mute in a fixed order, then clears the
 * pending-sync flag that setChanged raises. readSyncData reads the same order back and rebuilds
 * the permission bits from the received roles. Subclasses change the protected fields and call
 * setChanged so that a sync becomes due.
 */
package net.cynovo.connector.capability;

import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.cynovo.common.Guild;
import net.cynovo.common.Punishment;
import net.cynovo.common.Role;
import net.cynovo.common.SocialProfile;

import org.bson.types.ObjectId;

public class CommonRocketHandle implements RocketHandle {

	private final ObjectId userId;
	protected final SortedSet<Role> roles = new TreeSet<>();
	@Nullable protected SocialProfile socialProfile;
	@Nullable protected Punishment mute;

	private boolean requiresSync;
	/**
	 * The OR of every held role's permissions, or 0 when no roles are held.
	 */
	protected long computedPermissions = 0;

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
	public SortedSet<Role> getRoles() {
		return this.roles;
	}

	@Override
	public long getPermissions() {
		return this.computedPermissions;
	}

	@Override
	public Optional<Guild> getGuild() {
		// Empty when there is no social profile or when its guild is null.
		return this.socialProfile == null ? Optional.empty() : Optional.ofNullable(this.socialProfile.guild());
	}

	@Override
	public boolean isMuted() {
		// A stored mute counts only while its isActive() is true.
		return this.mute != null && this.mute.isActive();
	}

	@Override
	public void writeSyncData(FriendlyByteBuf out) {
		out.m_130130_(this.roles.size());
		for(Role role : this.roles) {
			role.encode(out);
		}

		// A leading true marks an absent value
		if(socialProfile == null) {
			out.writeBoolean(true);
		} else {
			out.writeBoolean(false);
			this.socialProfile.encode(out);
		}

		if(mute == null) {
			out.writeBoolean(true);
		} else {
			out.writeBoolean(false);
			this.mute.encode(out);
		}

		// Writing is treated as the sync, so requiresSync() stays false until the next
		// setChanged().
		this.requiresSync = false;
	}

	@Override
	public void readSyncData(FriendlyByteBuf in) {
		this.roles.clear();
		// Permissions are rebuilt from scratch: roles with 0b001 and 0b100 give 0b101. The sync
		// flag is left unchanged on read.
		this.computedPermissions = 0;

		final int size = in.m_130242_();
		for(int i = 0; i < size; i++) {
			Role role = Role.decode(in);
			this.roles.add(role);
			this.computedPermissions |= role.permissions();
		}

		this.socialProfile = in.readBoolean() ? null : SocialProfile.decode(in);
		this.mute = in.readBoolean() ? null : Punishment.decode(in);
	}

	@Override
	public boolean requiresSync() {
		return this.requiresSync;
	}

}
