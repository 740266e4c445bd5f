/*
 * Server side of the connector. setup loads and checks rocket.properties and must succeed before
 * login or the chat handler runs, because both read properties. During login negotiation it looks
 * up the joining player's active punishments and disconnects banned players, or everyone when
 * Rocket is unreachable. After a player logs in it fetches their Rocket user id, builds a
 * ServerRocketHandle and stores it in a UUID-keyed map exposed as a capability. It pushes
 * register, sync and invalidate messages to the player and to clients tracking them, cancels chat
 * from muted players and formats tab list names.
 */
package net.cynovo.connector.server;

import com.github.benmanes.caffeine.cache.RemovalCause;
import com.google.common.base.Strings;
import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerNegotiationEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.cynovo.common.network.Connection;
import net.cynovo.common.network.protocol.v1.gameserver.GameServerProtocol;
import net.cynovo.common.network.protocol.v1.login.GameServerLoginMessage;
import net.cynovo.connector.ModDist;
import net.cynovo.connector.RocketConnector;
import net.cynovo.connector.capability.RocketHandle;
import net.cynovo.connector.capability.ServerRocketHandle;
import net.cynovo.connector.network.InvalidateHandleMessage;
import net.cynovo.connector.network.NetworkManager;
import net.cynovo.connector.network.RegisterHandleMessage;
import net.cynovo.connector.network.SyncHandleMessage;
import net.cynovo.sdk.Rocket;
import net.cynovo.sdk.network.protocol.gameserver.GameServerConnectionHandler;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

import reactor.core.Disposable;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

public class ServerDist implements ModDist {
    private final static Logger logger = LogUtils.getLogger();
    /**
     * A relative path, resolved against the process working directory.
     */
    private static final Path PROPERTIES_PATH = Paths.get("rocket.properties");
    /**
     * Used only for ban expiry times, in short style with the JVM's default locale and zone.
     */
    private static final DateTimeFormatter formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).withLocale(Locale.getDefault()).withZone(ZoneId.systemDefault());

    /**
     * Null until setup runs.
     */
    private RocketProperties properties;
    private final Map<UUID, LazyOptional<ServerRocketHandle>> playerHandles = new ConcurrentHashMap<>();
    /**
     * One subscription per player, from login until logout disposes it.
     */
    private final Map<UUID, Disposable> logins = new ConcurrentHashMap<>();

    public ServerDist() {
        MinecraftForge.EVENT_BUS.register(this);
        System.out.println("Class loaded: " + GameServerProtocol.class);
        System.out.println("Class loaded: " + RemovalCause.class);
    }

    /**
     * Loads the file, then passes the same path to m_139876_ before validating anything. It
     * returns false at the first failed check: empty server id, an id that is not a valid ObjectId
     * (24 hex digits), empty token, or m_129797_ returning false. It returns true only when every
     * check passes.
     */
    @Override
    public boolean setup() {
        properties = RocketProperties.fromFile(PROPERTIES_PATH);
        properties.m_139876_(PROPERTIES_PATH);
        if (Strings.isNullOrEmpty(properties.serverId)) {
            logger.warn("No server ID specified.");
            return false;
        }
        if (!ObjectId.isValid(properties.serverId)) {
            logger.warn("Invalid server ID: {}", properties.serverId);
            return false;
        }
        if (Strings.isNullOrEmpty(properties.serverToken)) {
            logger.warn("No server token specified.");
            return false;
        }
        if (!ServerLifecycleHooks.getCurrentServer().m_129797_()) {
            logger.warn("Server running in offline mode, Rocket requires online mode to be enabled.");
            return false;
        }
        return true;
    }

    /**
     * Completes once the login send completes and ignores any reply, then loads a
     * GameServerConnectionHandler. The ObjectId is built when login() is called, so a bad serverId
     * would throw before subscription.
     */
    @Override
    public Mono<Void> login(Connection connection) {
        return Mono.when(connection.send(new GameServerLoginMessage(new ObjectId(properties.serverId), properties.serverToken))).doOnSuccess(ignored -> {
            connection.loadConnectionHandler(new GameServerConnectionHandler(connection));
        });
    }

    @SubscribeEvent
    public void handleServerAboutToStart(ServerAboutToStartEvent event) {
        RocketConnector.getInstance().init();
    }

    /**
     * Same pattern as the client: the provider reads playerHandles on each query, keyed by the
     * player's UUID.
     */
    @SubscribeEvent
    public void handleAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof ServerPlayer player) {
            event.addCapability(new ResourceLocation(RocketConnector.ID, "handle"), new ICapabilityProvider() {
                @Override
                public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                    return cap == RocketHandle.CAPABILITY ? playerHandles.getOrDefault(player.m_142081_(), LazyOptional.empty()).cast() : LazyOptional.empty();
                }
            });
        }
    }

    /**
     * Does nothing when the connector is inactive or the profile is incomplete. With a gateway,
     * the check is handed to the event as a future through enqueueWork; without one, the player is
     * disconnected at once.
     */
    @SubscribeEvent
    public void handlePlayerNegotiation(PlayerNegotiationEvent event) {
        var gameProfile = event.getProfile();
        if (!RocketConnector.isActive() || !gameProfile.isComplete()) {
            return;
        }
        var listener = (ServerLoginPacketListenerImpl) event.getConnection().m_129538_();
        Rocket.gameServerInterface().ifPresentOrElse(gateway -> {
            event.enqueueWork(gateway
                    .getUserId(gameProfile.getId())
                    .flatMapMany(gateway::getActivePunishments)
                    .filter(punishment -> punishment.type().isBan())
                    .next()
                    .doOnSubscribe(ignored -> logger.info("Checking {}'s punishment records...", gameProfile.getName()))
                    .doOnError(error -> {
                        logger.error("Login error occurred, disconnecting: {}", gameProfile.getName());
                        logger.error("Error: ", error);
                        // On any lookup error the player is disconnected with the same message
                        // used when Rocket is not connected.
                        listener.m_10053_(new TranslatableComponent("multiplayer.disconnect.authservers_down"));
                    })
                    .doOnSuccess(ban -> {
                        if (ban == null) {
                            logger.info("{} has no active bans", gameProfile.getName());
                        } else {
                            logger.info("{} is banned (Punishment ID: {})", gameProfile.getName(), ban.id());
                            // The disconnect text comes from createBanMessage, using the
                            // punishment's reason and expiry.
                            listener.m_10053_(createBanMessage(ban.reason(), ban.expiresAt()));
                        }
                    })
                    .then().toFuture());
        }, () -> {
            logger.error("Not connected to Rocket, disconnecting: {}", gameProfile.getName());
            listener.m_10053_(new TranslatableComponent("multiplayer.disconnect.authservers_down"));
        });
    }

    @SubscribeEvent
    public void handlePlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The lookup below uses m_142081_, and only runs when this profile id is non-null.
        var playerId = event.getPlayer().m_36316_().getId();
        if (playerId != null) {
            // Held until logout, which cancels the lookup or the wait for the gateway to close.
            logins.put(event.getPlayer().m_142081_(), Rocket.gameServerInterfaceFeed().flatMap(gateway -> gateway
                    .getUserId(event.getPlayer().m_142081_())
                    // The handle is made and registered on the server thread, not the network one.
                    .publishOn(Schedulers.fromExecutor(event.getPlayer().m_20194_()))
                    .map(userId -> new ServerRocketHandle(userId, (ServerPlayer) event.getPlayer(), gateway))
                    .doOnNext(this::registerHandle)
                    .delayUntil(handle -> gateway.onClose().doOnSuccess(ignored -> invalidateHandle(handle)))
            ).subscribe());
        }
    }

    /**
     * Sends only to the player who starts tracking: first the register message, then a snapshot of
     * the sync data. On the client, sync data is applied through the entity's capability, which is
     * empty until that player has a map entry.
     */
    @SubscribeEvent
    public void handleStartTracking(PlayerEvent.StartTracking event) {
        ServerRocketHandle.get(event.getTarget()).ifPresent(handle -> {
            var target = PacketDistributor.PLAYER.with(() -> (ServerPlayer) event.getPlayer());
            NetworkManager.channel.send(target, new RegisterHandleMessage(handle.getPlayer().m_142081_(), handle.getUserId()));
            // A fresh buffer for each message; SyncHandleMessage.encode releases it after copying
            // its bytes.
            var out = new FriendlyByteBuf(Unpooled.buffer());
            handle.writeSyncData(out);
            NetworkManager.channel.send(target, new SyncHandleMessage(handle.getPlayer().m_142049_(), out));
        });
    }

    @SubscribeEvent
    public void handlePlayerClone(PlayerEvent.Clone event) {
        // The capability is looked up by UUID, so the new player entity finds the same handle,
        // which is pointed at the new entity here.
        ServerRocketHandle.get(event.getPlayer()).ifPresent(handle -> handle.setPlayer((ServerPlayer) event.getPlayer()));
    }

    /**
     * The new handle is stored before the old one is disposed, so a lookup in between never finds
     * the player without a handle. The register message goes to the player and to every client
     * tracking them.
     */
    private void registerHandle(ServerRocketHandle handle) {
        var oldHandle = playerHandles.put(handle.getPlayer().m_142081_(), LazyOptional.of(() -> handle));
        handle.getPlayer().m_20194_().m_129892_().m_82095_(handle.getPlayer());
        handle.getPlayer().refreshDisplayName();
        if (oldHandle != null) {
            oldHandle.ifPresent(ServerRocketHandle::dispose);
        }
        NetworkManager.channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(handle::getPlayer), new RegisterHandleMessage(handle.getPlayer().m_142081_(), handle.getUserId()));
    }

    /**
     * Disposes the handle, removes the entry by UUID and tells the player and their trackers to
     * drop it.
     */
    private void invalidateHandle(ServerRocketHandle handle) {
        handle.dispose();
        playerHandles.remove(handle.getPlayer().m_142081_());
        NetworkManager.channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(handle::getPlayer), new InvalidateHandleMessage(handle.getPlayer().m_142081_()));
    }

    /**
     * The login subscription is disposed first, so its delayUntil cannot invalidate the handle a
     * second time when the gateway closes later.
     */
    @SubscribeEvent
    public void handlePlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        Optional.ofNullable(logins.remove(event.getPlayer().m_142081_())).ifPresent(Disposable::dispose);
        ServerRocketHandle.get(event.getPlayer()).ifPresent(this::invalidateHandle);
    }

    /**
     * Runs once per tick, in the END phase, and only sends when requiresSync reports pending
     * changes.
     */
    @SubscribeEvent
    public void handlePlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            ServerRocketHandle.get(event.player).filter(RocketHandle::requiresSync).ifPresent(handle -> {
                var out = new FriendlyByteBuf(Unpooled.buffer());
                handle.writeSyncData(out);
                NetworkManager.channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(handle::getPlayer), new SyncHandleMessage(handle.getPlayer().m_142049_(), out));
            });
        }
    }

    /**
     * A muted player's message is cancelled. With display-muted-message on (the default), the
     * sender gets the red "chat.muted" text.
     */
    @SubscribeEvent
    public void handleServerChat(ServerChatEvent event) {
        var handle = event.getPlayer().getCapability(RocketHandle.CAPABILITY).orElse(null);
        if (handle != null && handle.isMuted()) {
            event.setCanceled(true);
            if (properties.displayMutedMessage) {
                event.getPlayer().m_6352_(new TranslatableComponent("chat.muted").m_130940_(ChatFormatting.RED), Util.f_137441_);
            }
        }
    }

    /**
     * Leaves the name unchanged when the player has no handle.
     */
    @SubscribeEvent
    public void handleTabListNameFormat(PlayerEvent.TabListNameFormat event) {
        event.getPlayer().getCapability(RocketHandle.CAPABILITY)
                .map(capability -> capability.formatTabListName(event.getDisplayName()))
                .ifPresent(event::setDisplayName);
    }

    /**
     * A null expiresAt shows the "ban.infinite" text; otherwise the instant is formatted in short
     * style in the system zone.
     */
    public static Component createBanMessage(String reason, @Nullable Instant expiresAt) {
        return new TranslatableComponent("rocket.message.disconnect.ban", reason, expiresAt == null ? new TranslatableComponent("ban.infinite") : formatter.format(expiresAt));
    }
}
