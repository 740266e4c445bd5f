/*
 * Starts a dedicated server with the Rocket connector mod loaded and then drives it from standard
 * input, one player action per line. `start` sets the side, loads the mod, posts capability
 * registration and common setup (no client setup), starts a server whose online mode comes from
 * server.properties, and waits for the Rocket server interface. `main` dispatches each line
 * through `act`, then pauses and runs the server's pending tasks before reading on. `waitFor` is
 * shared with the client example.
 */
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.dedicated.Settings;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.cynovo.connector.RocketConnector;
import net.cynovo.sdk.Rocket;

/**
 * The host's part of a dedicated server: what Forge does to load the mod and start the server,
 * then one player action a line from standard input (join NAME, leave NAME, chat NAME TEXT,
 * cmd NAME COMMAND..., attack NAME NAME, tick, names, respawn NAME). Run it in a folder holding
 * rocket.properties and server.properties.
 */
public class ServerExample {

    public static void main(String[] args) throws Exception {
        // Online mode is read from server.properties before the server is built, because it is
        // passed to the constructor.
        MinecraftServer server = start(onlineMode());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank()) {
                // The limit of 3 keeps chat text and commands whole: "cmd Alice ban Bob" becomes
                // ["cmd", "Alice", "ban Bob"].
                act(server, line.strip().split(" ", 3));
                // Lets the gateway's replies and the server thread's feedback arrive before the next line.
                Thread.sleep(300);
                server.runAllTasks();
            }
        }
        System.exit(0);
    }

    /**
     * Only the capability and common setup events are posted, because a dedicated server has no
     * client setup.
     */
    public static MinecraftServer start(boolean onlineMode) {
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        ModLoader.loadMod(RocketConnector.class);
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterCapabilitiesEvent());
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        MinecraftServer server = new MinecraftServer(onlineMode);
        server.start();
        // The outcome only changes the message; the server is returned either way.
        boolean connected = waitFor(() -> Rocket.gameServerInterface().isPresent());
        System.out.println(connected ? "Connected to Rocket" : "Not connected to Rocket");
        return server;
    }

    private static boolean onlineMode() {
        // A missing key counts as "true". `parseBoolean` treats anything other than "true",
        // ignoring case, as false, so "yes" turns online mode off.
        return Boolean.parseBoolean(Settings.m_139839_(Path.of("server.properties")).getProperty("online-mode", "true"));
    }

    private static void act(MinecraftServer server, String[] words) {
        // Only "join", "tick" and "names" need no online player; every other action needs one
        // named by the second word.
        switch (words[0]) {
            case "join" -> server.login(words[1]);
            case "tick" -> server.tick();
            case "names" -> server.getPlayers().forEach(player -> System.out.println(player.getScoreboardName()
                    + ": display name '" + player.getDisplayName().getString() + "', tab list name '" + player.getTabListDisplayName().getString() + "'"));
            default -> {
                // A one-word action outside the first group gets no player, so "leave" alone
                // prints "No such action or player: leave".
                ServerPlayer player = words.length > 1 ? server.getPlayerByName(words[1]) : null;
                if (player == null) {
                    System.out.println("No such action or player: " + String.join(" ", words));
                    return;
                }
                // An unknown action given with a valid player name falls through to the default
                // below.
                switch (words[0]) {
                    case "leave" -> server.removePlayer(player);
                    // Chat or a command with no third word sends an empty string.
                    case "chat" -> server.chat(player, words.length > 2 ? words[2] : "");
                    case "cmd" -> server.performCommand(player, words.length > 2 ? words[2] : "");
                    // The target is the whole third part, so "attack Alice Bob extra" looks up
                    // "Bob extra" and prints "No such target".
                    case "attack" -> attack(server, player, words.length > 2 ? server.getPlayerByName(words[2]) : null);
                    case "respawn" -> server.respawn(player);
                    default -> System.out.println("No such action: " + words[0]);
                }
            }
        }
    }

    private static void attack(MinecraftServer server, ServerPlayer attacker, ServerPlayer target) {
        if (target == null) {
            System.out.println("No such target");
        } else {
            server.attack(attacker, target);
        }
    }

    /** Polls for up to ten seconds, since the gateway login runs in the background. */
    static boolean waitFor(BooleanSupplier condition) {
        // Checks at most 100 times, with 100 ms sleeps between checks. After an interrupt the flag
        // is set again, so each later sleep throws at once and the loop runs out its remaining
        // checks without waiting.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One last check counts a condition that came true during the final sleep.
        return condition.getAsBoolean();
    }
}
