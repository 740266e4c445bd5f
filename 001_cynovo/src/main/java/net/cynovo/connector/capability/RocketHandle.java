/*
 * Declares the per-player data a Forge capability exposes: user id, roles, guild, mute state and
 * buffer sync. Two default methods build name prefixes from that data, so every implementation
 * formats names the same way.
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
import net.cynovo.common.payload.GuildPayload;
import net.cynovo.common.payload.RolePayload;

import org.bson.types.ObjectId;

public interface RocketHandle {
    /**
     * Resolved through CapabilityManager with an anonymous token subclass that carries the
     * RocketHandle type.
     */
    Capability<RocketHandle> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() { });

    ObjectId getUserId();
    SortedSet<RolePayload> getRoles();
    Optional<GuildPayload> getGuild();
    boolean isMuted();

    /**
     * Starts an empty-looking prefix, adds the name of the role that sorts last in getRoles when
     * there is one, then the guild tag when present, each with a trailing space, and finishes with
     * the given tab-list name.
     */
    default Component formatTabListName(Component tabListName) {
        MutableComponent prefix = TextComponent.f_131282_.m_6881_();
        if (!this.getRoles().isEmpty()) {
            RolePayload role = this.getRoles().last();
            prefix.m_7220_(new TextComponent(role.name())).m_130946_(" ");
        }

        this.getGuild().ifPresent(guild -> prefix.m_7220_(new TextComponent(guild.tag()).m_130946_(" ")));
        return prefix.m_7220_(tabListName);
    }

    /**
     * Same as formatTabListName without the guild tag: only the last-sorting role's name, then the
     * given display name.
     */
    default Component formatDisplayName(Component displayName) {
        MutableComponent prefix = TextComponent.f_131282_.m_6881_();
        if (!this.getRoles().isEmpty()) {
            RolePayload role = this.getRoles().last();
            prefix.m_7220_(new TextComponent(role.name())).m_130946_(" ");
        }

        return prefix.m_7220_(displayName);
    }

    void writeSyncData(FriendlyByteBuf out);
    void readSyncData(FriendlyByteBuf in);
    boolean requiresSync();
}
