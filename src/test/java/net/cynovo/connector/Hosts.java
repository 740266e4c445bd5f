/*
 * Helpers for tests that run against a local gateway: starting it from a seed file, loading the
 * mod for a chosen side, writing the config files the mod reads, and logging in an extra client.
 * `await` and `pause` set the pace of polling, and `syncData` builds the bytes a server-side
 * handle would send.
 */
package net.cynovo.connector;

import static org.junit.jupiter.api.Assertions.fail;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import net.cynovo.api.network.ConnectionManager;
import net.cynovo.common.Punishment;
import net.cynovo.common.Role;
import net.cynovo.common.SocialProfile;
import net.cynovo.common.network.Connection;
import net.cynovo.connector.capability.CommonRocketHandle;
import net.cynovo.connector.client.ClientDist;
import net.cynovo.sdk.interf.GameClientInterface;

import org.bson.types.ObjectId;

import reactor.core.Disposable;

import rocket.gateway.GatewayStandIn;
import rocket.gateway.Store;

/**
 * What the tests share: the gateway stand-in on the port the local DNS names, and the mod loaded
 * the way Forge loads it. Each test class runs in a JVM of its own.
 */
public final class Hosts {
    public static final String SERVER_ID = "65a1b2c3d4e5f60718293a4c";
    public static final String SERVER_TOKEN = "survival-token";
    public static final String PROJECT_ID = "65a1b2c3d4e5f60718293a4b";

    private Hosts() {
    }

    public static Disposable startGateway() {
        // The seed path comes from the `rocket.seed` system property, which must be set; a null
        // path throws.
        return GatewayStandIn.start(new Store(Path.of(System.getProperty("rocket.seed"))), GatewayStandIn.DEFAULT_PORT);
    }

    public static RocketConnector loadMod(Dist dist) {
        FMLEnvironment.dist = dist;
        // Posts only capability registration and common setup. Client setup is left to the caller.
        RocketConnector mod = ModLoader.loadMod(RocketConnector.class);
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterCapabilitiesEvent());
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        return mod;
    }

    /**
     * Another client's connection, logged in as the mod's ClientDist logs in, beside the one the
     * mod holds for Rocket.
     */
    public static GameClientInterface otherClient(String name) {
        // The config is written first, so the login below finds the project id and skips the
        // session join.
        clientConfig();
        new Minecraft(new User(new GameProfile(Store.offlinePlayerId(name), name), "access-token"));
        // Each login call goes through a fresh `ClientDist`, and the service name is read from the
        // config each time it is asked for.
        var manager = new ConnectionManager(RocketConnector.config.serviceName::get, new ClientDist()::login);
        manager.init();
        // Waits up to fifteen seconds until the connection's handler is a `GameClientInterface`,
        // which is what the cast below needs.
        await(name + "'s login", () -> manager.getConnection().map(Connection::getConnectionHandler).filter(GameClientInterface.class::isInstance).isPresent());
        return (GameClientInterface) manager.getConnection().get().getConnectionHandler();
    }

    public static void write(String file, String... lines) {
        try {
            Path path = Path.of(file);
            // Creates the parent folders, if the path has any, so a bare name like
            // "rocket.properties" is written in the working directory.
            if (path.getParent() != null) {
                Files.createDirectories(path.getParent());
            }
            // Overwrites any existing file. The lines are joined with "\n" with no trailing
            // newline and encoded in the platform charset.
            Files.write(path, String.join("\n", lines).getBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The sample project, without the session join. */
    public static void clientConfig() {
        write("config/rocketconnector-client.toml", "projectId = \"" + PROJECT_ID + "\"", "bypassAuthentication = true");
    }

    public static void rocketProperties(String serverId, String serverToken) {
        write("rocket.properties", "server-id=" + serverId, "server-token=" + serverToken);
    }

    public static void await(String what, BooleanSupplier condition) {
        // Polls every 50 ms against a fifteen-second deadline. `fail` throws, so a timeout ends
        // the test instead of looping on.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Sync data as a server-side handle holding these would write it. */
    public static FriendlyByteBuf syncData(SocialProfile social, Punishment muting, Role... held) {
        // The anonymous subclass sets the handle's fields in an instance initializer. `Set.of`
        // throws if the same role is passed twice.
        var handle = new CommonRocketHandle(new ObjectId()) {
            {
                this.roles.addAll(Set.of(held));
                this.socialProfile = social;
                this.mute = muting;
            }
        };
        var out = new FriendlyByteBuf(Unpooled.buffer());
        handle.writeSyncData(out);
        // The buffer comes back unread, with its reader index at 0 and its writer index at the end
        // of the data.
        return out;
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
