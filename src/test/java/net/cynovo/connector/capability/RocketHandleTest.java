/*
 * Checks the role, guild, mute and permission state that the mod's player handles carry. `synced`
 * builds the sync bytes a server handle would send and reads them into a fresh client handle, so
 * the round trip can be checked for both present and absent values. A server handle is also wired
 * to a stub gateway whose feeds the test drives by hand, to show how a late role emission is
 * treated after the profile has dropped that role.
 */
package net.cynovo.connector.capability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import net.cynovo.common.GameProfile;
import net.cynovo.common.Guild;
import net.cynovo.common.ProjectPermission;
import net.cynovo.common.Punishment;
import net.cynovo.common.PunishmentType;
import net.cynovo.common.Role;
import net.cynovo.common.SocialProfile;
import net.cynovo.common.User;
import net.cynovo.common.util.BitValue;
import net.cynovo.connector.Hosts;
import net.cynovo.sdk.network.protocol.gameserver.GameServerConnectionHandler;

import org.bson.types.ObjectId;
import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Sinks;

class RocketHandleTest {
    private static final ObjectId PROJECT = new ObjectId();
    private static final User USER = new User(new ObjectId());
    private static final Role MEMBER = new Role(new ObjectId(), PROJECT, "Member", 1, 0);
    /**
     * MODERATOR's permission value encodes only MUTE and BAN, so it lacks PARDON_MUTE. ADMIN
     * carries only the ADMINISTRATOR bits.
     */
    private static final Role MODERATOR = new Role(new ObjectId(), PROJECT, "Moderator", 50, BitValue.encode(ProjectPermission.MUTE, ProjectPermission.BAN));
    private static final Role ADMIN = new Role(new ObjectId(), PROJECT, "Admin", 100, ProjectPermission.ADMINISTRATOR.bits());

    /** Sync data of a handle holding these, read into a fresh client handle. */
    private static CommonRocketHandle synced(SocialProfile social, Punishment muting, Role... held) {
        // The assertion below expects zero readable bytes after `readSyncData`, so it fails if the
        // reader leaves any byte unread or if the writer emits a field the reader ignores.
        var out = Hosts.syncData(social, muting, held);
        var client = new CommonRocketHandle(USER.id());
        client.readSyncData(out);
        assertEquals(0, out.readableBytes());
        return client;
    }

    @Test
    void syncCarriesRolesGuildAndMuteOrTheirAbsence() {
        var guild = new Guild(new ObjectId(), USER, "Knights", "KN", Map.of());
        var mute = new Punishment(new ObjectId(), PROJECT, PunishmentType.MUTE, USER, USER, null, null, Instant.now().plusSeconds(600), false);
        // Full case: a guild, a mute expiring 600 seconds from now, and two roles. The combined
        // permissions equal Moderator's alone, because Member holds zero bits (0 OR (MUTE|BAN)
        // gives MUTE|BAN).
        var full = synced(new SocialProfile(USER, guild, Set.of()), mute, MEMBER, MODERATOR);
        assertEquals("Moderator", full.getRoles().last().name());
        assertEquals(MODERATOR.permissions(), full.getPermissions());
        assertEquals(Optional.of(guild), full.getGuild());
        assertTrue(full.isMuted());

        // Bare case: a null social profile, a null mute and no roles must read back as empty
        // roles, an empty guild and not muted, so the sync format has to encode absence.
        var bare = synced(null, null);
        assertTrue(bare.getRoles().isEmpty());
        assertEquals(Optional.empty(), bare.getGuild());
        assertFalse(bare.isMuted());
    }

    @Test
    void aRoleDroppedFromTheProfileStaysDroppedWhenItsFeedEmitsAgain() throws Exception {
        // A `replay().latest()` sink hands its last value to a subscriber that arrives after the
        // emission, so the handle still sees what was emitted before it subscribed.
        Sinks.Many<GameProfile> profiles = Sinks.many().replay().latest();
        Sinks.Many<Role> moderatorFeed = Sinks.many().replay().latest();
        var gateway = new GameServerConnectionHandler(null) {
            @Override
            public Flux<GameProfile> getGameProfileFeed(ObjectId userId) {
                return profiles.asFlux();
            }

            @Override
            public Flux<Role> getRoleFeed(ObjectId roleId) {
                // The Member feed emits once and then stays open without completing. Only
                // Moderator's feed is controlled by the test.
                return roleId.equals(MODERATOR.id()) ? moderatorFeed.asFlux() : Flux.just(MEMBER).concatWith(Flux.never());
            }

            @Override
            public Flux<Punishment> getPunishmentFeed(ObjectId userId) {
                // The punishment and social feeds never emit, and the active punishments complete
                // empty, so only roles change in this test.
                return Flux.never();
            }

            @Override
            public Flux<SocialProfile> getSocialProfileFeed(ObjectId userId) {
                return Flux.never();
            }

            @Override
            public Flux<Punishment> getActivePunishments(ObjectId userId) {
                return Flux.empty();
            }
        };
        var server = new MinecraftServer(true);
        var handle = new ServerRocketHandle(USER.id(), new ServerPlayer(server, 1, new com.mojang.authlib.GameProfile(UUID.randomUUID(), "Carol")), gateway);
        moderatorFeed.tryEmitNext(MODERATOR);
        profiles.tryEmitNext(new GameProfile(USER, PROJECT, Set.of(MEMBER.id(), MODERATOR.id())));
        Hosts.await("both roles", () -> handle.getRoles().size() == 2);
        // The new profile lists only Member's id, so the Moderator role must leave the handle.
        profiles.tryEmitNext(new GameProfile(USER, PROJECT, Set.of(MEMBER.id())));
        Hosts.await("the moderator role dropped", () -> handle.getRoles().size() == 1);
        // Moderator is re-emitted after being dropped. `runAllTasks` drains the server's queued
        // tasks, so any late re-add would already have happened before the assertion.
        moderatorFeed.tryEmitNext(MODERATOR);
        server.runAllTasks();
        assertEquals(List.of(MEMBER), List.copyOf(handle.getRoles()));
    }

    @Test
    void permissionsNeedEveryBitUnlessAdministrator() {
        var moderator = synced(null, null, MEMBER, MODERATOR);
        // MUTE alone is covered by Moderator's bits. MUTE together with PARDON_MUTE fails because
        // PARDON_MUTE is missing, so each requested bit must be held. ADMINISTRATOR instead passes
        // even ALL.
        assertTrue(moderator.hasPermissions(ProjectPermission.MUTE.bits()));
        assertFalse(moderator.hasPermissions(BitValue.encode(ProjectPermission.MUTE, ProjectPermission.PARDON_MUTE)));
        assertTrue(synced(null, null, ADMIN).hasPermissions(ProjectPermission.ALL));
    }
}
