/*
 * Loads the client side of the mod under a Minecraft instance signed in as Alice with an offline
 * player id. Each login is triggered by posting a client setup event, after which the test waits
 * until Rocket exposes a new game client interface. The tests run in order: first with
 * authentication bypassed, then with the session join. The session service's last server id shows
 * whether the join happened. A separate test resolves DNS service records.
 */
package net.cynovo.connector.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.cynovo.api.util.ServiceRecord;
import net.cynovo.connector.Hosts;
import net.cynovo.sdk.Rocket;
import net.cynovo.sdk.interf.GameClientInterface;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import rocket.gateway.Store;
import reactor.core.Disposable;

/**
 * A client logs in to the gateway as a game client, with or without the session join.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientLoginTest {
    private static Disposable gateway;
    private static Minecraft minecraft;

    @BeforeAll
    static void start() {
        gateway = Hosts.startGateway();
        // The client config written here sets only projectId, to the project the test gateway
        // serves.
        Hosts.write("config/rocketconnector-client.toml", "projectId = \"" + Hosts.PROJECT_ID + "\"");
        minecraft = new Minecraft(new User(new GameProfile(Store.offlinePlayerId("Alice"), "Alice"), "access-token"));
        Hosts.loadMod(Dist.CLIENT);
    }

    @AfterAll
    static void stop() {
        gateway.dispose();
    }

    private static GameClientInterface login(Optional<GameClientInterface> previous) {
        // Each setup event starts a fresh login. Waiting for an interface that differs from
        // `previous` keeps the second test from accepting the one left by the first.
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLClientSetupEvent());
        Hosts.await("a new game client interface", () -> Rocket.gameClientInterface().isPresent() && !Rocket.gameClientInterface().equals(previous));
        return Rocket.gameClientInterface().get();
    }

    @Test
    @Order(1)
    void bypassingAuthenticationLogsInWithoutSessionJoin() {
        ClientDist.config.bypassAuthentication.set(true);
        GameClientInterface client = login(Optional.empty());
        assertEquals("Alice", client.user().displayName());
        assertEquals(client.user().id(), client.getUserId("Alice").block());
        // A null last server id shows that no session join was made when authentication was
        // bypassed.
        assertNull(minecraft.m_91108_().getLastServerId());
    }

    @Test
    @Order(2)
    void loginJoinsTheSessionFirst() {
        ClientDist.config.bypassAuthentication.set(false);
        GameClientInterface client = login(Rocket.gameClientInterface());
        assertEquals("Alice", client.user().displayName());
        // A non-null last server id shows that the session join ran before this login.
        assertNotNull(minecraft.m_91108_().getLastServerId());
    }

    @Test
    void serviceRecordIsResolvedFromDnsOrEmpty() {
        // A name with a record resolves to localhost on port 7420. A name without one yields an
        // empty Optional rather than an error.
        assertEquals(new ServiceRecord("localhost", 7420), ServiceRecord.resolve("_gateway._tcp.service.example").orElseThrow());
        assertTrue(ServiceRecord.resolve("_none._tcp.service.example").isEmpty());
    }
}
