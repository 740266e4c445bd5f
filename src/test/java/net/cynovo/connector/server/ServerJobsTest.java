/*
 * Runs one dedicated server started by `ServerExample` against a test gateway, logged in with the
 * server id and token. Seeded players then join, chat, attack and run commands through the fake
 * server's helpers. The tests share state and depend on their order. Dave is banned first. Carol
 * is muted in the second test and stays muted until the pardon. Alice is banned in the sixth test,
 * and the eighth disposes the gateway. Two bus listeners record the connection of the latest login
 * attempt, to read disconnect reasons, and the names of non-test threads on which names are
 * formatted. Packets sent to a player are counted by their first byte.
 */
package net.cynovo.connector.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerNegotiationEvent;
import net.cynovo.common.Punishment;
import net.cynovo.common.PunishmentType;
import net.cynovo.connector.Hosts;
import net.cynovo.connector.capability.ServerRocketHandle;
import net.cynovo.sdk.Rocket;
import net.cynovo.sdk.interf.GameServerInterface;

import org.bson.types.ObjectId;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import example.ServerExample;
import reactor.core.Disposable;

/**
 * A dedicated server started as the server example starts it, with players of the
 * sample seed (Alice: Admin and guild owner of KN, Bob: Moderator, Carol: Member of KN, Dave:
 * Member) acting on it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerJobsTest {
    /**
     * The expiry is far in the future, so the ban and mute stay active for the whole run.
     */
    private static final Instant EXPIRY = Instant.parse("2099-01-31T12:00:00Z");
    private static Disposable gateway;
    private static MinecraftServer server;
    private static GameServerInterface rocket;
    /**
     * Holds only the connection of the most recent login attempt, so it must be read right after
     * the login in question.
     */
    private static final AtomicReference<Connection> lastLogin = new AtomicReference<>();
    /**
     * A concurrent set, because the listener adds to it from threads other than the test thread.
     */
    private static final Set<String> nameThreads = ConcurrentHashMap.newKeySet();

    @BeforeAll
    static void start() {
        gateway = Hosts.startGateway();
        Hosts.rocketProperties(Hosts.SERVER_ID, Hosts.SERVER_TOKEN);
        server = ServerExample.start(true);
        rocket = Rocket.gameServerInterface().orElseThrow();
        MinecraftForge.EVENT_BUS.addListener((PlayerNegotiationEvent event) -> lastLogin.set(event.getConnection()));
        Thread tests = Thread.currentThread();
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.NameFormat event) -> {
            // Formatting done on the test thread itself is not recorded, so the set shows only
            // work done elsewhere.
            if (Thread.currentThread() != tests) {
                nameThreads.add(Thread.currentThread().getName());
            }
        });
    }

    @AfterAll
    static void stop() {
        gateway.dispose();
    }

    /** Joins and waits until the player's name shows the top role the gateway holds for them. */
    private static ServerPlayer join(String name, String topRole) {
        ServerPlayer player = server.login(name);
        assertNotNull(player, name + " should join");
        // The display name reads "role name" only once the gateway's roles have reached the
        // handle, so `join` returns after the first role sync.
        Hosts.await(name + "'s roles", () -> player.getDisplayName().getString().equals(topRole + " " + name));
        return player;
    }

    private static ServerRocketHandle handle(ServerPlayer player) {
        return ServerRocketHandle.get(player).orElseThrow();
    }

    private static ObjectId userId(String name) {
        return rocket.getUserId(name).block();
    }

    private static String lastMessage(ServerPlayer player) {
        Hosts.await("a message to " + player.getScoreboardName(), () -> !player.getMessages().isEmpty());
        List<Component> messages = player.getMessages();
        return messages.get(messages.size() - 1).getString();
    }

    private static int packets(ServerPlayer player, int index) {
        // The first byte of each raw packet is the message index: 0 register, 1 sync, 2
        // invalidate.
        return (int) player.f_8906_.getPackets().stream().filter(packet -> packet[0] == index).count();
    }

    @Test
    @Order(1)
    void loginBanCheckAdmitsCleanAndRefusesBannedPlayersWithReasonAndExpiry() {
        // Dave first joins and leaves cleanly, so the later refusal can come only from the ban.
        assertNotNull(server.login("Dave"));
        server.removePlayer(server.getPlayerByName("Dave"));
        rocket.punish(userId("Dave"), userId("Bob"), null, "griefing", EXPIRY, PunishmentType.BAN).block();
        assertNull(server.login("Dave"));
        String reason = ((ServerLoginPacketListenerImpl) lastLogin.get().m_129538_()).getDisconnectReason().getString();
        assertTrue(reason.contains("griefing"), reason);
        // The expected expiry text is cut from `createBanMessage`'s own output after "Expires: ",
        // so the check follows whatever format that method uses.
        assertTrue(reason.contains(ServerDist.createBanMessage("", EXPIRY).getString().split("Expires: ")[1]), reason);
    }

    @Test
    @Order(2)
    void handleFollowsTheGatewayFeedsAndPacketsFollowTheHandle() {
        ServerPlayer carol = join("Carol", "Member");
        ServerRocketHandle handle = handle(carol);
        assertEquals(userId("Carol"), handle.getUserId());
        Hosts.await("Carol's guild", () -> handle.getGuild().map(guild -> guild.tag().equals("KN")).orElse(false));
        assertEquals("Member", handle.getRoles().last().name());
        // Joining sends exactly one register packet.
        assertEquals(1, packets(carol, 0));
        // Names were formatted only on "Server thread", so the gateway feed updates were handed to
        // the server thread before the names were recomputed.
        assertEquals(Set.of("Server thread"), nameThreads);

        // Sync packets go out on a tick, not on join. The first tick sends one, and a second is
        // sent only after the mute changes the handle and another tick runs.
        server.tick();
        assertEquals(1, packets(carol, 1));
        rocket.punish(userId("Carol"), userId("Bob"), null, null, EXPIRY, PunishmentType.MUTE).block();
        Hosts.await("Carol's mute", handle::isMuted);
        server.tick();
        assertEquals(2, packets(carol, 1));

        ServerPlayer respawned = server.respawn(carol);
        // Respawning creates a new player object, and the handle must point at that new object.
        assertSame(respawned, handle(respawned).getPlayer());
    }

    @Test
    @Order(3)
    void mutedChatIsCancelledWithNoticeAndOthersChatIsDelivered() {
        ServerPlayer carol = server.getPlayerByName("Carol");
        ServerPlayer alice = join("Alice", "Admin");
        // Carol is still muted from the second test, so her message is cancelled and she gets the
        // notice.
        server.chat(carol, "can you hear me");
        assertEquals("You are muted.", lastMessage(carol));
        // Alice receives nothing, because the cancelled chat is not delivered to anyone.
        assertTrue(alice.getMessages().isEmpty());
        server.chat(alice, "hello");
        assertEquals("<Admin Alice> hello", lastMessage(carol));
    }

    @Test
    @Order(4)
    void namesArePrefixedWithTopRoleAndTabListAlsoWithGuildTag() {
        ServerPlayer alice = server.getPlayerByName("Alice");
        assertEquals("Admin Alice", alice.getDisplayName().getString());
        // The tab list adds the guild tag between the role and the name. Bob has no guild, so his
        // tab name has no tag.
        assertEquals("Admin KN Alice", alice.getTabListDisplayName().getString());
        ServerPlayer bob = join("Bob", "Moderator");
        assertEquals("Moderator Bob", bob.getTabListDisplayName().getString());
    }

    @Test
    @Order(5)
    void guildMatesCannotHurtEachOtherButOthersCan() {
        ServerPlayer alice = server.getPlayerByName("Alice");
        ServerPlayer carol = server.getPlayerByName("Carol");
        // Alice and Carol are both in KN, so the attack returns false. Bob is not in KN, so his
        // attack lands.
        assertFalse(server.attack(alice, carol));
        assertTrue(server.attack(server.getPlayerByName("Bob"), carol));
    }

    @Test
    @Order(6)
    void punishCommandsNeedTheTypePermissionAndReportTheOutcome() {
        ServerPlayer bob = server.getPlayerByName("Bob");
        ServerPlayer carol = server.getPlayerByName("Carol");
        server.performCommand(carol, "rmute Bob");
        // Carol, a Member, gets the unknown-command text for rmute rather than a permission error.
        assertEquals("Unknown or incomplete command: rmute Bob", lastMessage(carol));

        // The arguments are the target, an ISO expiry, and the remaining words as the reason.
        server.performCommand(bob, "rmute Alice 2098-01-01T00:00:00Z spamming in chat");
        String success = lastMessage(bob);
        Punishment mute = rocket.getActivePunishments(userId("Alice")).blockFirst();
        assertEquals("Punished Alice (punishment [" + mute.id().toHexString() + "])", success);
        assertEquals("spamming in chat", mute.reason());
        assertEquals(Instant.parse("2098-01-01T00:00:00Z"), mute.expiresAt());

        // An expiry in the past makes the punishment fail. Bob is told "Could not punish", and
        // Alice stays online.
        server.performCommand(bob, "rban Alice 2000-01-01T00:00:00Z");
        Hosts.await("the failure", () -> lastMessage(bob).startsWith("Could not punish"));
        assertTrue(server.getPlayers().contains(server.getPlayerByName("Alice")));

        // Without an expiry the ban succeeds, and Alice is removed from the server.
        server.performCommand(bob, "rban Alice");
        Hosts.await("Alice kicked", () -> server.getPlayerByName("Alice") == null);
    }

    @Test
    @Order(7)
    void pardonNamesThePlayerOrSaysTheIdIsUnknownOrMalformed() {
        ServerPlayer bob = server.getPlayerByName("Bob");
        Punishment mute = rocket.getActivePunishments(userId("Carol")).blockFirst();
        // This pardons the mute placed on Carol in the second test, looked up by its id.
        server.performCommand(bob, "pardon " + mute.id().toHexString());
        Hosts.await("the pardon", () -> lastMessage(bob).equals("Pardoned Carol"));
        assertTrue(rocket.getActivePunishments(userId("Carol")).collectList().block().isEmpty());
        server.performCommand(bob, "pardon " + new ObjectId().toHexString());
        Hosts.await("the unknown id", () -> lastMessage(bob).equals("No punishment has that id."));
        server.performCommand(bob, "pardon 12345");
        // A malformed id is rejected by the argument parser, so the message arrives without
        // waiting on the gateway.
        assertEquals("Invalid id, expected 24 hex digits", lastMessage(bob));
    }

    @Test
    @Order(8)
    void gatewayCloseInvalidatesHandlesAndRefusesEveryone() {
        ServerPlayer carol = server.getPlayerByName("Carol");
        // Counts the invalidations Carol has already received. Bob leaving adds exactly one more.
        int invalidations = packets(carol, 2);
        server.removePlayer(server.getPlayerByName("Bob"));
        assertEquals(invalidations + 1, packets(carol, 2));
        gateway.dispose();
        // Disposing the gateway closes the connection. The remaining handles are invalidated and
        // the game server interface is dropped.
        Hosts.await("Carol's handle invalidated", () -> ServerRocketHandle.get(carol).isEmpty());
        Hosts.pause(500);
        assertTrue(Rocket.gameServerInterface().isEmpty(), "the closed connection is dropped at once");
        // After the close, Carol gets only one further invalidation packet. Bob, who already left
        // and was invalidated on leaving, causes no second one.
        assertEquals(invalidations + 2, packets(carol, 2), "players who left get no second invalidation");
        // With no gateway, both a known player and an unknown player are refused at login.
        assertNull(server.login("Dave"));
        assertNull(server.login("Frank"));
    }
}
