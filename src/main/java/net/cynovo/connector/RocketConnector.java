/*
 * Mod entry point. Construction creates the mod's config folder, picks the client or server side
 * object, and registers config, network messages and event listeners. It also builds the
 * ConnectionManager that is shared with Rocket. Connecting starts only when init() is called, and
 * only if the config enables it and the side's setup succeeds. Forge events then drive argument
 * and command registration, capability registration, cancelling of same-guild damage, and name
 * prefixes taken from each player's RocketHandle.
 */
package net.cynovo.connector;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.synchronization.ArgumentTypes;
import net.minecraft.commands.synchronization.EmptyArgumentSerializer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.JarVersionLookupHandler;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.cynovo.connector.capability.RocketHandle;
import net.cynovo.connector.client.ClientDist;
import net.cynovo.connector.commands.RocketCommands;
import net.cynovo.connector.commands.arguments.InstantArgument;
import net.cynovo.connector.commands.arguments.ObjectIdArgument;
import net.cynovo.connector.network.NetworkManager;
import net.cynovo.connector.server.ServerDist;
import net.cynovo.sdk.Rocket;
import net.cynovo.api.network.ConnectionManager;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;

@Mod("rocketconnector")
public class RocketConnector {

	public static final String ID = "rocketconnector";
	/**
	 * Falls back to the literal "[version]" when the jar carries no implementation version.
	 */
	public static final String VERSION = JarVersionLookupHandler.getImplementationVersion(RocketConnector.class).orElse("[version]");
	private static final Logger logger = LogUtils.getLogger();

	private static final ForgeConfigSpec configSpec;
	public static final CommonConfig config;

	static {
		// configure calls the CommonConfig constructor with the builder and pairs that instance
		// with the finished spec, so the value handles belong to the spec that is registered
		// below.
		Pair<CommonConfig, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(CommonConfig::new);
		configSpec = specPair.getRight();
		config = specPair.getLeft();
	}

	/**
	 * Set by the constructor and returned by getInstance(); it stays null until Forge constructs
	 * the mod.
	 */
	private static RocketConnector instance;

	private final ModDist modDist;

	private final Path modPath;
	private final ConnectionManager connectionManager;

	public RocketConnector() {
		instance = this;
		// A folder named after the mod ID inside the config directory. createDirectory makes only
		// this last level, and any IOException aborts mod construction.
		modPath = FMLPaths.CONFIGDIR.get().resolve(ID);
		if(!Files.exists(modPath)) {
			try {
				Files.createDirectory(modPath);
			} catch(IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		// Gives ClientDist on the client and ServerDist on a dedicated server. The Serializable
		// intersection casts make the lambdas serializable, as DistExecutor's safe suppliers
		// expect.
		modDist = DistExecutor.safeRunForDist(() -> (DistExecutor.SafeSupplier<ModDist> & Serializable) ClientDist::new,
				() -> (DistExecutor.SafeSupplier<ModDist> & Serializable) ServerDist::new);
		IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
		modEventBus.addListener(this::handleCommonSetup);
		modEventBus.addListener(this::handleRegisterCapabilities);
		// Puts the @SubscribeEvent instance methods below on the game event bus, while the two
		// listeners above go on the mod bus.
		MinecraftForge.EVENT_BUS.register(this);

		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, RocketConnector.configSpec);

		NetworkManager.registerMessages();

		// Passes the getter rather than the value, so the service name is read when the manager
		// asks for it, not now; logins are delegated to the side's ModDist.
		this.connectionManager = new ConnectionManager(RocketConnector.config.serviceName::get, this.modDist::login);
		Rocket.setConnectionManager(this.connectionManager);
	}

	private void handleCommonSetup(final FMLCommonSetupEvent event) {
		// Registers the instant and objectid argument types under mod-prefixed names, with
		// serializers that carry no data, built from each argument class's factory.
		ArgumentTypes.m_121601_(ID + ":instant", InstantArgument.class, new EmptyArgumentSerializer<>(InstantArgument::instant));
		ArgumentTypes.m_121601_(ID + ":objectid", ObjectIdArgument.class, new EmptyArgumentSerializer<>(ObjectIdArgument::objectId));
	}

	private void handleRegisterCapabilities(final RegisterCapabilitiesEvent event) {
		event.register(RocketHandle.class);
	}

	/**
	 * Does nothing when the config disables the mod or when the side's setup() returns false;
	 * otherwise it starts the connection manager.
	 */
	public void init() {
		if(!RocketConnector.config.enabled.get()) {
			logger.info("Rocket Connector disabled by config.");
			return;
		}
		if(!modDist.setup()) {
			logger.warn("Rocket Connector setup failed, check console for other warnings.");
			return;
		}
		logger.info("Initializing Rocket Connector");
		this.connectionManager.init();
	}

	public ModDist getModDist() {
		return modDist;
	}

	public ClientDist getClientDist() {
		// Valid only on the client; on the server the side object is a ServerDist and this throws.
		if(modDist instanceof ClientDist clientDist) {
			return clientDist;
		} else {
			throw new IllegalStateException("Cannot access client from server dist");
		}
	}

	public ConnectionManager getConnectionManager() {
		return connectionManager;
	}

	public Path getModPath() {
		return modPath;
	}

	/* EVENT SUBSCRIBERS */

	@SubscribeEvent
	public void handleRegisterCommands(final RegisterCommandsEvent event) {
		RocketCommands.register(event.getDispatcher(), event.getEnvironment());
	}

	@SubscribeEvent
	public void handleLivingAttack(final LivingAttackEvent event) {
		// Only player-on-player damage is handled, where the attacker is the entity from the
		// source's m_7639_().
		if(!(event.getSource().m_7639_() instanceof Player) || !(event.getEntity() instanceof Player)) {
			return;
		}

		RocketHandle attacker = event.getSource().m_7639_().getCapability(RocketHandle.CAPABILITY).orElse(null);
		RocketHandle attacked = event.getEntity().getCapability(RocketHandle.CAPABILITY).orElse(null);
		// If either player lacks the capability, the attack is left untouched.
		if(attacker == null || attacked == null) {
			return;
		}

		// Players of the same guild cannot hurt each other
		if(attacker.getGuild().isPresent() && attacker.getGuild().equals(attacked.getGuild())) {
			// Two players without a guild are not protected, because the isPresent check keeps two
			// empty Optionals from counting as equal.
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void handlePlayerNameFormat(final PlayerEvent.NameFormat event) {
		// Replaces the name only for players that have the capability; otherwise the event's name
		// is kept.
		event.getPlayer().getCapability(RocketHandle.CAPABILITY)
				.map((handle) -> handle.formatDisplayName(event.getDisplayname()))
				.ifPresent(event::setDisplayname);
	}

	/* ACCESSORS */

	public static RocketConnector getInstance() {
		return instance;
	}

	public static boolean isActive() {
		// Needs the config flag and, on a dedicated server, also m_129797_() on the current
		// server; on a client only the flag matters.
		return config.enabled.get() && (!FMLEnvironment.dist.isDedicatedServer() || ServerLifecycleHooks.getCurrentServer().m_129797_());
	}

}
