/*
 * Starts a local gateway, sets the server id and token, starts the example server and then checks
 * what its server-side Rocket interface answers, as another mod would see it. The @BeforeAll steps
 * must run in this order, because the interface is only fetched once the server has started, and
 * orElseThrow fails if none is present. Both tests share that one static interface and the
 * gateway, which is disposed after all tests.
 */
package net.cynovo.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import net.cynovo.common.GameServerStatus;
import net.cynovo.common.Punishment;
import net.cynovo.common.PunishmentType;
import net.cynovo.common.User;
import net.cynovo.connector.Hosts;
import net.cynovo.sdk.interf.GameServerInterface;

import org.bson.types.ObjectId;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import example.ServerExample;
import reactor.core.Disposable;
import rocket.gateway.Store;

/**
 * What another mod on a started server gets through Rocket.
 */
class SdkServerTest {
    /**
     * Limits each blockFirst on a feed, so a feed that emits nothing within 5 seconds makes the
     * test throw instead of hang.
     */
    private static final Duration WAIT = Duration.ofSeconds(5);
    private static Disposable gateway;
    private static GameServerInterface rocket;

    @BeforeAll
    static void start() {
        gateway = Hosts.startGateway();
        Hosts.rocketProperties(Hosts.SERVER_ID, Hosts.SERVER_TOKEN);
        ServerExample.start(true);
        rocket = Rocket.gameServerInterface().orElseThrow();
    }

    @AfterAll
    static void stop() {
        gateway.dispose();
    }

    @Test
    void lookupsAndFeedsAnswerFromTheGateway() {
        ObjectId alice = rocket.getUserId("Alice").block();
        User user = rocket.getUser(alice).block();
        assertEquals("Alice", user.displayName());
        // getUser also accepts the id that Store.offlinePlayerId derives from the name, and
        // resolves it to the same account.
        assertEquals(alice, rocket.getUser(Store.offlinePlayerId("Alice")).block().id());
        // An unknown name completes empty, so block() gives null instead of throwing.
        assertNull(rocket.getUser("Nobody").block());

        var profile = rocket.getGameProfileFeed(alice).blockFirst(WAIT);
        // Each role id in the profile is looked up through its own feed, and sorting keeps the
        // check independent of role order.
        var roleNames = profile.roles().stream().map(id -> rocket.getRoleFeed(id).blockFirst(WAIT).name()).sorted().toList();
        assertEquals("[Admin, Member]", roleNames.toString());
        assertEquals("KN", rocket.getSocialProfileFeed(alice).blockFirst(WAIT).guild().tag());
        assertFalse(rocket.getUserPresenceFeed(alice).blockFirst(WAIT).online());
        // A new ObjectId names a stat that nobody has yet, so its value reads as 0.
        assertEquals(0, rocket.getStatValue(new ObjectId(), alice).block());
    }

    @Test
    void serverCallsChangeStatsPunishmentsAndStatus() throws Exception {
        ObjectId dave = rocket.getUserId("Dave").block();
        ObjectId bob = rocket.getUserId("Bob").block();
        ObjectId kills = new ObjectId();
        // The stat id is new on each run, so the increments return 1 and then 2, and setStatValue
        // then overwrites the count to 10 instead of adding to it.
        assertEquals(1, rocket.incrementStatValue(kills, dave).block());
        assertEquals(2, rocket.incrementStatValue(kills, dave).block());
        rocket.setStatValue(kills, dave, 10).block();
        assertEquals(10, rocket.getStatValue(kills, dave).block());

        // Subscribes before punishing so that the first emission is the new mute;
        // next().toFuture() keeps only that one item.
        var fed = rocket.getPunishmentFeed(dave).next().toFuture();
        Punishment mute = rocket.punish(dave, bob, null, "spam", null, PunishmentType.MUTE).block();
        assertEquals(mute.id(), fed.get(5, TimeUnit.SECONDS).id());
        assertEquals(mute.id(), rocket.getActivePunishments(dave).blockFirst().id());
        // A pardon takes the mute off the active list, and pardoning an unknown id gives null.
        assertTrue(rocket.pardon(bob, mute.id()).block().pardoned());
        assertNull(rocket.getActivePunishments(dave).blockFirst());
        assertNull(rocket.pardon(bob, new ObjectId()).block());

        rocket.updateStatus("play.example", 25565, "survival").block();
        // Reads the status through a second user's client, which shows that the update reached the
        // gateway and not only this server.
        GameServerStatus status = Hosts.otherClient("Carol").getGameServers().blockFirst(WAIT);
        assertEquals("play.example", status.host());
        assertEquals(25565, status.port());
        assertEquals(new ObjectId(Hosts.SERVER_ID), status.id());
    }
}
