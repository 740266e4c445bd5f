/*
 * Sets up the mod when the loader constructs it and wires it into the loader and the game event
 * buses. The constructor builds the side-specific ModDist, registers the common config, network
 * messages and capability, and publishes a ConnectionManager to Rocket. Nothing connects until
 * init() passes the config and setup checks. The Forge-bus handlers stop attacks between players
 * who share a guild and let the RocketHandle capability rewrite display names. The static instance
 * field and the static config are shared by every caller that goes through getInstance() or
 * config.
 */
package net.cynovo.connector;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.JarVersionLookupHandler;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.cynovo.api.Rocket;
import net.cynovo.api.network.ConnectionManager;
import net.cynovo.connector.capability.RocketHandle;
import net.cynovo.connector.client.ClientDist;
import net.cynovo.connector.network.NetworkManager;
import net.cynovo.connector.server.ServerDist;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;

@Mod(RocketConnector.ID)
public class RocketConnector {

    public static final String ID = "rocketconnector";
    /**
     * Falls back to the literal "[version]" when the jar manifest carries no implementation
     * version.
     */
    public static final String VERSION = JarVersionLookupHandler.getImplementationVersion(RocketConnector.class).orElse("[version]");

    /**
     * Ban expiry times are shown in short localized form, using the JVM's default locale and time
     * zone rather than the player's.
     */
    private static final DateTimeFormatter formatter =
            DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).withLocale(Locale.getDefault()).withZone(ZoneId.systemDefault());

    private static final Logger logger = LogUtils.getLogger();
    private static final ForgeConfigSpec configSpec;
    public static final CommonConfig config;

    static {
        // The builder returns the populated CommonConfig paired with its spec; the spec is
        // registered with the loader in the constructor.
        Pair<CommonConfig, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder()
                .configure(CommonConfig::new);
        configSpec = specPair.getRight();
        config = specPair.getLeft();
    }

    /**
     * Assigned by the constructor, so getInstance() returns null until the loader has built the
     * mod.
     */
    private static RocketConnector instance;

    private final ModDist modDist;
    private final Path modPath;
    private final ConnectionManager connectionManager;

    public RocketConnector() {
        // Published first so that code called later in this constructor can already reach the
        // instance through getInstance().
        instance = this;

        this.modPath = FMLPaths.CONFIGDIR.get().resolve(ID);
        // Only creates the last path element, so a missing config directory makes this throw,
        // wrapped as UncheckedIOException.
        if (!Files.exists(modPath)) {
            try {
                Files.createDirectory(modPath);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        // Only the supplier for the running side is invoked, so client-only classes are not loaded
        // on a dedicated server.
        this.modDist = DistExecutor.safeRunForDist(
                () -> ClientDist::new,
                () -> ServerDist::new
        );

        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::handleRegisterCapabilities);

        MinecraftForge.EVENT_BUS.register(this);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, configSpec);

        NetworkManager.registerMessages();

        // The service name is read through a method reference, so its value is fetched whenever
        // the manager asks rather than frozen at construction time.
        this.connectionManager = new ConnectionManager(config.serviceName::get, modDist::login);
        Rocket.setConnectionManager(this.connectionManager);
    }

    private void handleRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.register(RocketHandle.class);
    }

    /**
     * The enabled flag and a successful modDist.setup() are both required before the connection
     * manager is started; either failure just logs and returns.
     */
    public void init() {
        if (!config.enabled.get()) {
            logger.info("Rocket Connector disabled by config.");
            return;
        }

        if (!this.modDist.setup()) {
            logger.warn("Rocket Connector setup failed, check console for other warnings.");
            return;
        }

        logger.info("Initializing Rocket Connector");

        this.connectionManager.init();
    }

    public ModDist getModDist() {
        return this.modDist;
    }

    public ClientDist getClientDist() {
        if (this.modDist instanceof ClientDist clientDist)
            return clientDist;
        // Reached on a server dist, where no client-side state exists.
        throw new IllegalStateException("Cannot access client from server dist");
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public Path getModPath() {
        return modPath;
    }

    @SubscribeEvent
    public void handleLivingAttack(LivingAttackEvent event) {
        // Handles only player-versus-player hits: the source's m_7639_() result and the target
        // must both be players.
        if ((event.getSource().m_7639_() instanceof Player) && (event.getEntity() instanceof Player)) {
            RocketHandle attacker = event.getSource().m_7639_().getCapability(RocketHandle.CAPABILITY).orElse(null);
            RocketHandle attacked = event.getEntity().getCapability(RocketHandle.CAPABILITY).orElse(null);
            // The isPresent check keeps two guildless players, whose empty guilds would compare
            // equal, from being shielded. Players missing the capability are never protected.
            if ((attacker != null && attacked != null) && (attacker.getGuild().isPresent() && attacker.getGuild().equals(attacked.getGuild()))) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void handlePlayerNameFormat(PlayerEvent.NameFormat event) {
        // The display name is replaced only when the player carries the capability; otherwise the
        // event keeps its current name.
        event.getPlayer().getCapability(RocketHandle.CAPABILITY)
                .map(capability -> capability.formatDisplayName(event.getDisplayname()))
                .ifPresent(event::setDisplayname);
    }

    public static Component createBanMessage(String reason, @Nullable Instant expiresAt) {
        return new TranslatableComponent(
                "rocket.message.disconnect.ban",
                reason,
                expiresAt == null ? new TranslatableComponent("ban.infinite") : formatter.format(expiresAt)
        );
    }

    public static RocketConnector getInstance() {
        return instance;
    }

    public static boolean isActive() {
        // On a dedicated server this also needs m_129797_() of the current server to return true;
        // on any other dist only the config flag counts.
        return config.enabled.get() && !(FMLEnvironment.dist.isDedicatedServer() && !ServerLifecycleHooks.getCurrentServer().m_129797_());
    }

}
