/*
 * Per-player capability exposing the user ID, roles, permission bits, guild, mute state and sync
 * encoding. Its default methods check permissions and build name prefixes from the last role in
 * the sorted set, plus the guild tag for tab lists.
 */
package net.cynovo.connector.capability;

import java.util.Optional;
import java.util.SortedSet;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextComponent;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.cynovo.common.Guild;
import net.cynovo.common.ProjectPermission;
import net.cynovo.common.Role;

import org.bson.types.ObjectId;

public interface RocketHandle {

	Capability<RocketHandle> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});

	ObjectId getUserId();

	SortedSet<Role> getRoles();
	long getPermissions();

	default boolean hasPermissions(long permissions) {
		// Administrators pass any check; otherwise every requested bit must be held. With 0b110
		// held, asking for 0b100 gives true and asking for 0b101 gives false. Asking for 0 always
		// passes.
		return ProjectPermission.ADMINISTRATOR.contains(getPermissions()) || (getPermissions() & permissions) == permissions;
	}

	Optional<Guild> getGuild();

	boolean isMuted();

	default Component formatTabListName(Component tabListName) {
		MutableComponent prefix = TextComponent.f_131282_.m_6881_();

		if(!this.getRoles().isEmpty()) {
			prefix.m_7220_(new TextComponent(this.getRoles().last().name())).m_130946_(" ");
		}

		// The guild tag follows the role name; with no roles and no guild, only the given name
		// remains.
		this.getGuild().ifPresent(guild -> {
			prefix.m_7220_(new TextComponent(guild.tag()).m_130946_(" "));
		});

		return prefix.m_7220_(tabListName);
	}

	/**
	 * Uses the same role prefix as the tab list, but without the guild tag.
	 */
	default Component formatDisplayName(Component displayName) {
		MutableComponent prefix = TextComponent.f_131282_.m_6881_();

		if(!this.getRoles().isEmpty()) {
			prefix.m_7220_(new TextComponent(this.getRoles().last().name())).m_130946_(" ");
		}

		return prefix.m_7220_(displayName);
	}

	void writeSyncData(FriendlyByteBuf out);

	void readSyncData(FriendlyByteBuf in);

	boolean requiresSync();

}
