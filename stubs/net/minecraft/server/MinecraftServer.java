// Stand-in for the Minecraft dedicated server (no registry here serves it): a plain host that
// starts, lets players log in and act, and posts the Forge events a real server posts. Players'
// UUIDs are derived from their names the way offline mode does.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerNegotiationEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer implements Executor {
    private final boolean onlineMode;
    private final Commands commands = new Commands();
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final ExecutorService serverThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Server thread");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger nextEntityId = new AtomicInteger(1);

    public MinecraftServer(boolean onlineMode) {
        this.onlineMode = onlineMode;
    }

    public static UUID offlinePlayerId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean m_129797_() {
        return onlineMode;
    }

    public Commands m_129892_() {
        return commands;
    }

    @Override
    public void execute(Runnable task) {
        // Every task is queued, even when called from the server thread. Minecraft's server runs a
        // task at once when it is already on its own thread and queues it otherwise.
        serverThread.execute(task);
    }

    /** Waits until the tasks queued on the server thread so far have run. */
    public void runAllTasks() throws InterruptedException, ExecutionException {
        serverThread.submit(() -> { }).get();
    }

    public void start() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher(), Commands.CommandSelection.DEDICATED));
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.getScoreboardName().equals(name)).findFirst().orElse(null);
    }

    /** Negotiates the login, waiting for the work mods enqueue; null when the player was refused. */
    public ServerPlayer login(String name) {
        // Uses the offline id even when onlineMode is true, while a real online-mode server takes
        // the id from authentication.
        GameProfile profile = new GameProfile(offlinePlayerId(name), name);
        Connection connection = new Connection();
        ServerLoginPacketListenerImpl listener = new ServerLoginPacketListenerImpl(connection, profile);
        List<Future<Void>> work = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new PlayerNegotiationEvent(connection, profile, work));
        for (Future<Void> future : work) {
            try {
                future.get();
            } catch (InterruptedException | ExecutionException e) {
                listener.m_10053_(new TextComponent(String.valueOf(e.getCause())));
            }
        }
        if (listener.getDisconnectReason() != null) {
            System.out.println(name + " could not join: " + listener.getDisconnectReason().getString());
            return null;
        }
        ServerPlayer player = new ServerPlayer(this, nextEntityId.getAndIncrement(), profile);
        List<ServerPlayer> others = List.copyOf(players);
        players.add(player);
        System.out.println(name + " joined the game (entity " + player.m_142049_() + ")");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        for (ServerPlayer other : others) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, other));
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, player));
        }
        return player;
    }

    public void removePlayer(ServerPlayer player) {
        if (players.contains(player)) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
            players.remove(player);
            System.out.println(player.getScoreboardName() + " left the game");
        }
    }

    public void chat(ServerPlayer player, String message) {
        if (MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, message))) {
            System.out.println("chat from " + player.getScoreboardName() + " cancelled");
            return;
        }
        // Built as literal text, while Forge sends the chat.type.text translation with the display
        // name and message.
        var line = new TextComponent("<").m_7220_(player.getDisplayName()).m_130946_("> " + message);
        players.forEach(receiver -> receiver.m_6352_(line, player.m_142081_()));
    }

    public void performCommand(ServerPlayer player, String command) {
        commands.performCommand(new CommandSourceStack(this, player), command);
    }

    /** True when the attack went through. */
    public boolean attack(ServerPlayer attacker, ServerPlayer target) {
        // Only posts the event and deals no damage, unlike Minecraft, which goes on to hurt the
        // target.
        boolean hurt = !MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(target, new DamageSource(attacker)));
        System.out.println(attacker.getScoreboardName() + (hurt ? " hurt " : " could not hurt ") + target.getScoreboardName());
        return hurt;
    }

    public void tick() {
        for (ServerPlayer player : players) {
            // Posts only player ticks, START then END together. A real tick also posts
            // ServerTickEvent and runs the world in between.
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    /** Replaces the player with a new one of the same id, as respawning does. */
    public ServerPlayer respawn(ServerPlayer player) {
        ServerPlayer respawned = new ServerPlayer(this, player.m_142049_(), player.m_36316_());
        players.set(players.indexOf(player), respawned);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player));
        System.out.println(player.getScoreboardName() + " respawned");
        return respawned;
    }
}
