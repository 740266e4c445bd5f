package net.cynovo.connector.capability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.cynovo.common.Guild;
import net.cynovo.common.ProjectPermission;
import net.cynovo.common.Punishment;
import net.cynovo.common.PunishmentType;
import net.cynovo.common.Role;
import net.cynovo.common.SocialProfile;
import net.cynovo.common.User;
import net.cynovo.common.util.BitValue;
import net.cynovo.connector.Hosts;

import org.bson.types.ObjectId;
import org.junit.jupiter.api.Test;

class RocketHandleTest {
    private static final ObjectId PROJECT = new ObjectId();
    private static final User USER = new User(new ObjectId());
    private static final Role MEMBER = new Role(new ObjectId(), PROJECT, "Member", 1, 0);
    private static final Role MODERATOR = new Role(new ObjectId(), PROJECT, "Moderator", 50, BitValue.encode(ProjectPermission.MUTE, ProjectPermission.BAN));
    private static final Role ADMIN = new Role(new ObjectId(), PROJECT, "Admin", 100, ProjectPermission.ADMINISTRATOR.bits());

    /** Sync data of a handle holding these, read into a fresh client handle. */
    private static CommonRocketHandle synced(SocialProfile social, Punishment muting, Role... held) {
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
        var full = synced(new SocialProfile(USER, guild, Set.of()), mute, MEMBER, MODERATOR);
        assertEquals("Moderator", full.getRoles().last().name());
        assertEquals(MODERATOR.permissions(), full.getPermissions());
        assertEquals(Optional.of(guild), full.getGuild());
        assertTrue(full.isMuted());

        var bare = synced(null, null);
        assertTrue(bare.getRoles().isEmpty());
        assertEquals(Optional.empty(), bare.getGuild());
        assertFalse(bare.isMuted());
    }

    @Test
    void permissionsNeedEveryBitUnlessAdministrator() {
        var moderator = synced(null, null, MEMBER, MODERATOR);
        assertTrue(moderator.hasPermissions(ProjectPermission.MUTE.bits()));
        assertFalse(moderator.hasPermissions(BitValue.encode(ProjectPermission.MUTE, ProjectPermission.PARDON_MUTE)));
        assertTrue(synced(null, null, ADMIN).hasPermissions(ProjectPermission.ALL));
    }
}
