/*
 * Loads the dedicated-server side of the mod once and keeps its `ModDist`. It then checks that
 * `setup` accepts only a valid server id with a token while the server runs in online mode. It
 * also checks whether starting a `MinecraftServer` leads to a game server interface in Rocket. The
 * tests run in order: setup checks, then two starts that must not log in, then one that must.
 */
package net.cynovo.connector.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.cynovo.connector.Hosts;
import net.cynovo.connector.ModDist;
import net.cynovo.connector.RocketConnector;
import net.cynovo.sdk.Rocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import reactor.core.Disposable;

/**
 * A dedicated server connects and logs in to the gateway as a game server, once its setup
 * checks pass.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerLoginTest {
    private static Disposable gateway;
    private static ModDist dist;

    @BeforeAll
    static void start() {
        gateway = Hosts.startGateway();
        dist = Hosts.loadMod(Dist.DEDICATED_SERVER).getModDist();
    }

    @AfterAll
    static void stop() {
        gateway.dispose();
    }

    @Test
    @Order(1)
    void setupRefusesMissingOrInvalidIdMissingTokenAndOfflineMode() {
        new MinecraftServer(true).start();
        Hosts.rocketProperties("", Hosts.SERVER_TOKEN);
        // An empty id, a value that is not an id, and an empty token each make `setup` return
        // false.
        assertFalse(dist.setup());
        Hosts.rocketProperties("not-an-id", Hosts.SERVER_TOKEN);
        assertFalse(dist.setup());
        Hosts.rocketProperties(Hosts.SERVER_ID, "");
        assertFalse(dist.setup());
        Hosts.rocketProperties(Hosts.SERVER_ID, Hosts.SERVER_TOKEN);
        assertTrue(dist.setup());
        // With valid properties, a server started with false is refused here, which the test name
        // ties to offline mode.
        new MinecraftServer(false).start();
        assertFalse(dist.setup());
    }

    @Test
    @Order(2)
    void disabledConfigOrWrongTokenLeavesNoGameServerInterface() {
        Hosts.rocketProperties(Hosts.SERVER_ID, Hosts.SERVER_TOKEN);
        RocketConnector.config.enabled.set(false);
        new MinecraftServer(true).start();
        // Enabled is restored before the second start, so only the wrong token can explain the
        // missing interface.
        RocketConnector.config.enabled.set(true);
        Hosts.rocketProperties(Hosts.SERVER_ID, "wrong-token");
        new MinecraftServer(true).start();
        // Nothing signals a refused login, so the test waits a fixed time and then checks that no
        // interface appeared.
        Hosts.pause(3000);
        assertTrue(Rocket.gameServerInterface().isEmpty());
    }

    @Test
    @Order(3)
    void serverStartLogsInAsGameServer() {
        Hosts.rocketProperties(Hosts.SERVER_ID, Hosts.SERVER_TOKEN);
        new MinecraftServer(true).start();
        Hosts.await("the game server interface", () -> Rocket.gameServerInterface().isPresent());
        // Resolving Alice's user id confirms the interface really reaches the gateway.
        assertNotNull(Rocket.gameServerInterface().get().getUserId("Alice").block());
    }
}
