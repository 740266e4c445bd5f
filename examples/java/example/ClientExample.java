/*
 * Starts a Forge client signed in under the name given as the first argument, loads the Rocket
 * connector mod into it and then drives the client from standard input. The constructor builds the
 * client, sets the side, loads the mod and posts the setup events in Forge's order, then waits for
 * the Rocket client interface. `main` turns each input line into an action word plus the rest of
 * the line and passes it to `act`. Players added by `join` are kept in `players` in the order they
 * first joined, and the other actions look them up there.
 */
package example;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.ByteBufUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameplateEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.cynovo.connector.RocketConnector;
import net.cynovo.connector.network.NetworkManager;
import net.cynovo.sdk.Rocket;

/**
 * The host's part of a client signed in as the user named on the command line: what Forge does to
 * load the mod and set the client up, then one action a line from standard input (packet HEX,
 * join NAME ENTITYID, nameplate NAME, chat TEXT, names). Joining under one's own name makes that
 * player the local one.
 */
public class ClientExample {
    private final Minecraft minecraft;
    private final Map<String, AbstractClientPlayer> players = new LinkedHashMap<>();

    public ClientExample(String name) {
        // The user's id comes from `MinecraftServer.offlinePlayerId(name)`, the same derivation
        // `join` uses, so joining under one's own name builds a profile with the same id.
        this.minecraft = new Minecraft(new User(new GameProfile(MinecraftServer.offlinePlayerId(name), name), "access-token"));
        // Set before loading so anything the mod checks against `FMLEnvironment.dist` while it
        // loads and sets up sees the client side.
        FMLEnvironment.dist = Dist.CLIENT;
        ModLoader.loadMod(RocketConnector.class);
        // Capabilities are registered first, then common setup and then client setup, in the order
        // Forge posts them.
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterCapabilitiesEvent());
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLClientSetupEvent());
        // Polls for at most about ten seconds. On timeout only the message differs, and the client
        // still runs its actions without Rocket.
        boolean connected = ServerExample.waitFor(() -> Rocket.gameClientInterface().isPresent());
        System.out.println(connected ? "Logged in to Rocket as " + name : "Not connected to Rocket");
    }

    public static void main(String[] args) throws Exception {
        // A missing name argument throws `ArrayIndexOutOfBoundsException` before anything starts.
        ClientExample client = new ClientExample(args[0]);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        // Ends at end of input, when `readLine` returns null.
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank()) {
                // Stripping first keeps leading spaces from producing an empty action word. The
                // limit of 2 keeps the rest whole: "chat hello there" becomes ["chat", "hello
                // there"].
                client.act(line.strip().split(" ", 2));
            }
        }
        // Ends the JVM even if other threads are still running.
        System.exit(0);
    }

    /**
     * Null for a name that has not joined.
     */
    public AbstractClientPlayer player(String name) {
        return players.get(name);
    }

    public void act(String[] words) {
        // With no second word the argument is empty, so "packet" alone passes an empty byte array
        // to the channel.
        String argument = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            // The hex text becomes raw bytes handed to the mod's channel as if they had come from
            // a server.
            case "packet" -> NetworkManager.channel.receive(ByteBufUtil.decodeHexDump(argument));
            // "join Alice 42" gives the name Alice and entity id 42. A missing id throws
            // `ArrayIndexOutOfBoundsException`, and a non-number throws `NumberFormatException`;
            // either one leaves `main` and ends the program.
            case "join" -> join(argument.split(" ")[0], Integer.parseInt(argument.split(" ")[1]));
            case "nameplate" -> nameplate(argument);
            case "chat" -> {
                String sent = minecraft.f_91074_.chat(argument);
                System.out.println(sent == null ? "Chat not sent" : "Chat sent: " + sent);
            }
            // The display name is refreshed before it is read, so each listing shows it as
            // currently computed.
            case "names" -> players.values().forEach(player -> System.out.println(player.getScoreboardName() + ": display name '" + player.refreshDisplayName().getString() + "'"));
            default -> System.out.println("No such action: " + words[0]);
        }
    }

    private void join(String name, int entityId) {
        GameProfile profile = new GameProfile(MinecraftServer.offlinePlayerId(name), name);
        // The player counts as local only when the name equals the signed-in user's name from
        // `m_91094_().m_92546_()`.
        boolean local = name.equals(minecraft.m_91094_().m_92546_());
        AbstractClientPlayer player = local ? new LocalPlayer(entityId, profile) : new AbstractClientPlayer(entityId, profile);
        if (local) {
            // Makes this player the one the "chat" action sends through.
            minecraft.f_91074_ = (LocalPlayer) player;
        }
        minecraft.level.addEntity(player);
        // Joining again under a name replaces its map entry, but `LinkedHashMap` keeps the name in
        // its first position in "names".
        players.put(name, player);
        System.out.println(name + " is entity " + entityId + (local ? " (you)" : ""));
    }

    private void nameplate(String name) {
        AbstractClientPlayer player = players.get(name);
        if (player == null) {
            System.out.println("No such player: " + name);
            return;
        }
        // The event starts with the display name as content, and handlers on the Forge bus may
        // replace it before it is read back.
        var event = new RenderNameplateEvent(player, player.getDisplayName());
        MinecraftForge.EVENT_BUS.post(event);
        var color = event.getContent().getStyle().color();
        // The colour is appended only when the resulting style has one.
        System.out.println("Nameplate of " + name + ": '" + event.getContent().getString() + "'" + (color == null ? "" : " in " + color));
    }
}
