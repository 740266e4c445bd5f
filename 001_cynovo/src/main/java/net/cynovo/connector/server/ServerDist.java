package net.cynovo.connector.server;

import com.github.benmanes.caffeine.cache.RemovalCause;
import com.google.common.base.Strings;
import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.cynovo.api.Rocket;
import net.cynovo.api.network.protocol.gameserver.GameServerConnectionHandler;
import net.cynovo.common.network.Connection;
import net.cynovo.common.network.protocol.v1.gameserver.GameServerProtocol;
import net.cynovo.common.network.protocol.v1.login.message.GameServerLoginMessage;
import net.cynovo.connector.ModDist;
import net.cynovo.connector.RocketConnector;
import net.cynovo.connector.capability.RocketHandle;
import net.cynovo.connector.capability.ServerRocketHandle;
import net.cynovo.connector.network.InvalidateHandleMessage;
import net.cynovo.connector.network.NetworkManager;
import net.cynovo.connector.network.RegisterHandleMessage;
import net.cynovo.connector.network.SyncHandleMessage;

import org.bson.types.ObjectId;
import org.slf4j.Logger;

import reactor.core.Disposable;
import reactor.core.publisher.Mono;

public class ServerDist implements ModDist {

  private static final Logger logger = LogUtils.getLogger();
  private static final Path PROPERTIES_PATH = Paths.get("rocket.properties");

  private RocketProperties properties;
  /**
   * Keyed by player UUID and written from reactive callbacks as well as the server thread, hence
   * concurrent.
   */
  private final Map<UUID, LazyOptional<ServerRocketHandle>> playerHandles = new ConcurrentHashMap<>();
  private final Map<UUID, Disposable> logins = new ConcurrentHashMap<>();

  public ServerDist() {
    MinecraftForge.EVENT_BUS.register(this);
    System.out.println("Class loaded: " + GameServerProtocol.class);
    System.out.println("Class loaded: " + RemovalCause.class);
  }

  @Override
  public boolean setup() {
    // Writing the properties back right after loading leaves a file on disk to fill in when none
    // existed.
    this.properties = RocketProperties.fromFile(PROPERTIES_PATH);
    this.properties.m_139876_(PROPERTIES_PATH);
    // Any failed check returns false so the connector is not set up.
    if (Strings.isNullOrEmpty(this.properties.serverId)) {
      logger.warn("No server ID specified.");
      return false;
    }
    // Checked here because login builds an ObjectId from this value and would throw on a malformed
    // ID.
    if (!ObjectId.isValid(this.properties.serverId)) {
      logger.warn("Invalid server ID: {}", this.properties.serverId);
      return false;
    }
    if (Strings.isNullOrEmpty(this.properties.serverToken)) {
      logger.warn("No server token specified.");
      return false;
    }
    // The ban check keys on the Mojang-issued profile ID, so offline mode is refused.
    if (!ServerLifecycleHooks.getCurrentServer().m_129797_()) {
      logger.warn("Server running in offline mode, Rocket requires online mode to be enabled.");
      return false;
    }
    return true;
  }

  @Override
  public Mono<Void> login(Connection connection) {
    return Mono.when(connection.send(new GameServerLoginMessage(
            new ObjectId(this.properties.serverId),
            this.properties.serverToken
        )))
        .doOnSuccess(__ -> connection.loadConnectionHandler(new GameServerConnectionHandler(connection)));
  }

  @SubscribeEvent
  public void handleServerAboutToStart(ServerAboutToStartEvent event) {
    RocketConnector.getInstance().init();
  }

  /**
   * Attaches the handle capability to server players
   * @param event capability attach event of an entity
   */
  @SubscribeEvent
  public void handleAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
    if (event.getObject() instanceof ServerPlayer player)
      event.addCapability(new ResourceLocation(RocketConnector.ID, "handle"), new ICapabilityProvider() {
        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
          // The provider reads the map on every lookup, so a handle registered after the player
          // was attached is still found, and an empty result is returned once it has been removed.
          return cap == RocketHandle.CAPABILITY
              ? ServerDist.this.playerHandles.getOrDefault(player.m_142081_(), LazyOptional.empty()).cast()
              : LazyOptional.empty();
        }
      });
  }

  /**
   * Looks up the Rocket user ID of a player who logged in and registers a handle for them.
   * The handle is invalidated when the gateway connection closes
   * @param event player login event
   */
  @SubscribeEvent
  public void handlePlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
    UUID playerId = event.getPlayer().m_36316_().getId();
    if (playerId != null) {
      // The chain runs per gateway connection: a reconnect gives a fresh handle, and closing the
      // connection invalidates the handle it gave. It is held until logout, which cancels it.
      this.logins.put(event.getPlayer().m_142081_(), Rocket.getGameServerGatewayFeed()
          .flatMap(api -> api.getUserId(event.getPlayer().m_142081_())
              .map(userId -> new ServerRocketHandle(userId, (ServerPlayer) event.getPlayer(), api))
              .doOnNext(this::registerHandle)
              .delayUntil(handle -> api.onClose().doOnSuccess(__ -> this.invalidateHandle(handle))))
          .subscribe());
    }
  }

  /**
   * When a player starts tracking another player, sends them that player's handle registration and sync data
   * @param event start tracking event
   */
  @SubscribeEvent
  public void handleStartTracking(PlayerEvent.StartTracking event) {
    ServerRocketHandle.get(event.getTarget()).ifPresent(handle -> {
      PacketDistributor.PacketTarget target = PacketDistributor.PLAYER.with(() -> (ServerPlayer) event.getPlayer());
      NetworkManager.channel.send(target, new RegisterHandleMessage(handle.getPlayer().m_142081_(), handle.getUserId()));
      FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
      handle.writeSyncData(out);
      // Registration is sent before sync data so the receiving client already knows the handle
      // when the sync arrives.
      NetworkManager.channel.send(target, new SyncHandleMessage(handle.getPlayer().m_142049_(), out));
    });
  }

  /**
   * Points the handle at the new player entity after the player is cloned
   * @param event player clone event
   */
  @SubscribeEvent
  public void handlePlayerClone(PlayerEvent.Clone event) {
    // The entity in the event is the new player; the UUID-keyed map gives it the same handle,
    // which is then pointed at the new entity.
    ServerRocketHandle.get(event.getPlayer()).ifPresent(handle -> handle.setPlayer((ServerPlayer) event.getPlayer()));
  }

  /**
   * Stores the handle for its player, disposes of a previous handle if there was one
   * and notifies the player and those tracking them
   * @param handle the handle to register
   */
  private void registerHandle(ServerRocketHandle handle) {
    // A second registration for the same UUID replaces the first, and the replaced handle is
    // disposed so at most one stays live per player.
    LazyOptional<ServerRocketHandle> oldHandle = this.playerHandles.put(handle.getPlayer().m_142081_(), LazyOptional.of(() -> handle));
    if (oldHandle != null) {
      oldHandle.ifPresent(ServerRocketHandle::dispose);
    }
    NetworkManager.channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(handle::getPlayer), new RegisterHandleMessage(handle.getPlayer().m_142081_(), handle.getUserId()));
  }

  /**
   * Disposes of the handle, removes it by UUID and notifies the player and those tracking them
   * @param handle the handle to invalidate
   */
  private void invalidateHandle(ServerRocketHandle handle) {
    handle.dispose();
    // Removal goes by UUID, so a stale handle being invalidated late also removes a newer handle
    // for that player.
    this.playerHandles.remove(handle.getPlayer().m_142081_());
    NetworkManager.channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(handle::getPlayer), new InvalidateHandleMessage(handle.getPlayer().m_142081_()));
  }

  /**
   * Invalidates the handle of a player who logged out
   * @param event player logout event
   */
  @SubscribeEvent
  public void handlePlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
    Optional.ofNullable(this.logins.remove(event.getPlayer().m_142081_())).ifPresent(Disposable::dispose);
    ServerRocketHandle.get(event.getPlayer()).ifPresent(this::invalidateHandle);
  }

  /**
   * At the end of a player tick, sends pending handle sync data to the player and those tracking them
   * @param event player tick event
   */
  @SubscribeEvent
  public void handlePlayerTick(TickEvent.PlayerTickEvent event) {
    // Sync is sent at END so the packet carries the changes made during this tick.
    if (event.phase == TickEvent.Phase.END) {
      // Only handles that report pending changes are sent, which keeps unchanged players from
      // producing traffic each tick.
      ServerRocketHandle.get(event.player).filter(RocketHandle::requiresSync).ifPresent(handle -> {
        FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
        handle.writeSyncData(out);
        NetworkManager.channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(handle::getPlayer), new SyncHandleMessage(handle.getPlayer().m_142049_(), out));
      });
    }
  }

  /**
   * Cancels chat messages of muted players and, if enabled in the properties, tells the player they are muted
   * @param event chat message event
   */
  @SubscribeEvent
  public void handleServerChat(ServerChatEvent event) {
    // A player without a handle is never treated as muted.
    RocketHandle handle = event.getPlayer().getCapability(RocketHandle.CAPABILITY).orElse(null);
    if (handle != null && handle.isMuted()) {
      event.setCanceled(true);
      if (this.properties.displayMutedMessage) {
        // The reply is sent only to the muted player; the cancelled message reaches nobody.
        event.getPlayer().m_6352_(new TranslatableComponent("chat.muted").m_130940_(ChatFormatting.RED), Util.f_137441_);
      }
    }
  }

  /**
   * If the player has a handle, lets it format the player's name in the TAB list
   * @param event TAB list name format event
   */
  @SubscribeEvent
  public void handleTabListNameFormat(PlayerEvent.TabListNameFormat event) {
    // Without a handle the default display name stays as it is.
    event.getPlayer().getCapability(RocketHandle.CAPABILITY).map(handle -> handle.formatTabListName(event.getDisplayName())).ifPresent(event::setDisplayName);
  }
}
