/*
 * Encodes values through the game-server and game-client protocols and decodes them back, checking
 * that ids, optional parts, large permission bit sets and nulls survive. It also covers how users
 * sort, how a server without an id prints and compares, and VarInt and VarLong sizes at their
 * edges. Every round trip goes through the shared `roundTrip` helper.
 */
package net.cynovo.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.cynovo.common.network.protocol.v1.gameclient.GameClientProtocol;
import net.cynovo.common.network.protocol.v1.gameserver.GameServerProtocol;
import net.cynovo.common.payload.UserPayload;
import net.cynovo.common.util.ByteBufUtil;
import net.cynovo.common.util.Protocol;

import org.bson.types.ObjectId;
import org.junit.jupiter.api.Test;

class ProtocolRoundTripTest {

    /**
     * Random ids for each run, so the checks compare against the values built here rather than
     * against fixed ones.
     */
    private static final ObjectId PROJECT = new ObjectId();
    private static final User ALICE = new User(new ObjectId(), new MinecraftProfile(UUID.randomUUID(), "Alice"));

    private static <T> T roundTrip(Protocol protocol, T value) {
        // Encodes, then decodes and releases the buffer in one call, so no test has to free a
        // buffer itself.
        return protocol.decodeAndRelease(protocol.encode(value));
    }

    @Test
    void usersKeepTheirProfileOrItsAbsence() {
        User full = roundTrip(GameServerProtocol.INSTANCE, ALICE);
        assertEquals(ALICE.id(), full.id());
        assertEquals(ALICE.minecraftProfile().id(), full.minecraftProfile().id());
        assertEquals("Alice", full.displayName());

        User bare = roundTrip(GameClientProtocol.INSTANCE, new User(ALICE.id()));
        assertNull(bare.minecraftProfile());
        // Without a Minecraft profile the display name falls back to the user id's hex string.
        assertEquals(ALICE.id().toHexString(), bare.displayName());
    }

    @Test
    void usersWithProfilesSortFirstByProfileThenOthersById() {
        // Created in this order, so the ids are expected to compare first < second < third.
        ObjectId first = new ObjectId(), second = new ObjectId(), third = new ObjectId();
        var users = List.of(new User(second), new User(third, new MinecraftProfile(UUID.randomUUID(), "Amy")), new User(first, new MinecraftProfile(UUID.randomUUID(), "Bea")));
        // The users with profiles come first, ordered Amy then Bea even though Bea has the smaller
        // id, and the user without a profile comes last.
        assertEquals(List.of(users.get(1), users.get(2), users.get(0)), users.stream().sorted().toList());
        var payloads = List.of(new UserPayload(second), new UserPayload(third, new net.cynovo.common.payload.MinecraftProfile(UUID.randomUUID(), "Amy")),
                new UserPayload(first, new net.cynovo.common.payload.MinecraftProfile(UUID.randomUUID(), "Bea")));
        assertEquals(List.of(payloads.get(1), payloads.get(2), payloads.get(0)), payloads.stream().sorted().toList());
    }

    @Test
    void roleKeepsPermissionBitsAbove31() {
        // Sets bit 40 and bit 0, so a 32-bit encoding would lose bit 40 and the permissions would
        // come back as 1.
        var role = new Role(new ObjectId(), PROJECT, "Owner", 100, 1L << 40 | 1);
        assertEquals(role.permissions(), roundTrip(GameServerProtocol.INSTANCE, role).permissions());
    }

    @Test
    void serverWithoutIdPrintsAndComparesUnequal() {
        var unsaved = new GameServer(null, PROJECT, ALICE.id(), "Lobby", null, false);
        // A null id prints as "null" after the name.
        assertEquals("GameServer['Lobby'/null, official='false']", unsaved.toString());
        // A server with an id never equals one without an id, even when every other field matches.
        assertFalse(new GameServer(new ObjectId(), PROJECT, ALICE.id(), "Lobby", null, false).equals(unsaved));
    }

    @Test
    void guildKeepsOwnerTagAndRankPermissions() {
        // The DIGNITARY value, 1L << 40, needs more than 32 bits, so it would be lost if rank
        // permissions were written as ints.
        var guild = new Guild(new ObjectId(), ALICE, "Knights", "KN", Map.of(GuildRank.ENVOY, 5L, GuildRank.DIGNITARY, 1L << 40));
        Guild decoded = roundTrip(GameClientProtocol.INSTANCE, guild);
        assertEquals(guild.id(), decoded.id());
        assertEquals("Alice", decoded.owner().displayName());
        assertEquals("Knights", decoded.name());
        assertEquals("KN", decoded.tag());
        assertEquals(guild.permissions(), decoded.permissions());
    }

    @Test
    void punishmentsKeepOptionalServerReasonAndExpiry() {
        var server = new GameServer(new ObjectId(), PROJECT, ALICE.id(), "Lobby", null, true);
        var expires = Instant.parse("2027-01-31T12:00:00Z");
        var full = new Punishment(new ObjectId(), PROJECT, PunishmentType.BAN, ALICE, new User(new ObjectId()), server, "griefing", expires, false);
        Punishment decoded = roundTrip(GameServerProtocol.INSTANCE, full);
        assertEquals(full, decoded);
        assertEquals("Lobby", decoded.server().name());
        assertEquals("griefing", decoded.reason());
        assertEquals(expires, decoded.expiresAt());

        // Server, reason and expiry are all null here, so every optional field takes its absent
        // path.
        var bare = new Punishment(new ObjectId(), PROJECT, PunishmentType.MUTE, ALICE, ALICE, null, null, null, true);
        Punishment bareDecoded = roundTrip(GameServerProtocol.INSTANCE, bare);
        assertEquals(bare, bareDecoded);
        assertNull(bareDecoded.expiresAt());
    }

    @Test
    void socialProfileKeepsGuildAndInvites() {
        var guild = new Guild(new ObjectId(), ALICE, "Knights", "KN", Map.of());
        var other = new Guild(new ObjectId(), ALICE, "Rogues", "RG", Map.of());
        // One invite has a null second field, so the set compares equal only if that null survives
        // decoding.
        var profile = new SocialProfile(ALICE, guild, Set.of(new GuildInvite(other, ALICE), new GuildInvite(guild, null)));
        SocialProfile decoded = roundTrip(GameServerProtocol.INSTANCE, profile);
        assertEquals(guild, decoded.guild());
        assertEquals(profile.guildInvites(), decoded.guildInvites());
    }

    @Test
    void gameServerStatusRoundTrips() {
        var status = new GameServerStatus(new ObjectId(), PROJECT, false, "play.example", 25565, null);
        assertEquals(status, roundTrip(GameClientProtocol.INSTANCE, status));
    }

    @Test
    void varIntsAndVarLongsAtTheirEdges() {
        ByteBuf buf = Unpooled.buffer();
        for (int value : new int[] {0, 127, 128, Integer.MAX_VALUE, Integer.MIN_VALUE, -1}) {
            ByteBufUtil.writeVarInt(value, buf);
            assertEquals(value, ByteBufUtil.readVarInt(buf));
        }
        // After the loop has read everything back, writing 127 leaves exactly one readable byte,
        // the largest value that fits in one byte. 128 needs two.
        ByteBufUtil.writeVarInt(127, buf);
        assertEquals(1, buf.readableBytes());
        buf.clear();
        ByteBufUtil.writeVarInt(-1, buf);
        // -1 takes five bytes as a VarInt, and below it ten as a VarLong, because `>>>` shifts the
        // sign bits down as well.
        assertEquals(5, buf.readableBytes());
        buf.clear();
        for (long value : new long[] {0L, 128L, Long.MAX_VALUE, Long.MIN_VALUE}) {
            ByteBufUtil.writeVarLong(value, buf);
            assertEquals(value, ByteBufUtil.readVarLong(buf));
        }
        ByteBufUtil.writeVarLong(-1L, buf);
        assertEquals(10, buf.readableBytes());
        // Checks that a boxed `Integer` encoded by the protocol itself also keeps
        // `Integer.MIN_VALUE`.
        assertEquals(Integer.MIN_VALUE, (int) roundTrip(GameServerProtocol.INSTANCE, Integer.MIN_VALUE));
    }
}
