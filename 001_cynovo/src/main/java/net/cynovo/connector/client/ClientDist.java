/*
 * Sets up the client side: registers the client config and event handlers, logs in to the Rocket
 * connection, and serves per-player RocketHandle capabilities from a map keyed by player UUID.
 * registerHandle and invalidateHandle edit that map, and the provider attached to each client
 * player reads it on every lookup, so handles added or removed after the entity exists still take
 * effect. The Forge event handlers use those handles to tint guild mates' nameplates and to alter
 * a muted local player's chat.
 */
package net.cynovo.connector.client;

import com.mojang.logging.LogUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.RenderNameplateEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.cynovo.api.network.protocol.gameclient.GameClientConnectionHandler;
import net.cynovo.common.network.Connection;
import net.cynovo.common.network.protocol.v1.login.message.GameClientHelloMessage;
import net.cynovo.common.network.protocol.v1.login.message.GameClientLoginMessage;
import net.cynovo.common.network.protocol.v1.login.message.GameClientReadyMessage;
import net.cynovo.common.network.protocol.v1.login.message.GameClientSecretMessage;
import net.cynovo.common.payload.GuildPayload;
import net.cynovo.connector.ModDist;
import net.cynovo.connector.RocketConnector;
import net.cynovo.connector.capability.CommonRocketHandle;
import net.cynovo.connector.capability.RocketHandle;

import org.apache.commons.lang3.tuple.Pair;
import org.bson.types.ObjectId;
import org.slf4j.Logger;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

public class ClientDist implements ModDist {
    private static final ForgeConfigSpec configSpec;
    public static final ClientConfig config;
    private static final Logger logger;

    private final Minecraft minecraft;

    private final Map<UUID, LazyOptional<RocketHandle>> playerHandles = new ConcurrentHashMap<>();

    public ClientDist() {
        this.minecraft = Minecraft.m_91087_();

        // FMLClientSetupEvent is a mod lifecycle event, so its listener goes on the mod bus, while
        // the @SubscribeEvent methods below reach the Forge bus through register(this).
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::handleClientSetup);

        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, configSpec);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void handleClientSetup(FMLClientSetupEvent event) {
        RocketConnector.getInstance().init();
    }

    @Override
    public Mono<Void> login(Connection connection) {
        // The reply to the hello must be a GameClientSecretMessage; any other type fails the Mono
        // with a ClassCastException.
        return Mono.from(connection.send(new GameClientHelloMessage()))
                .cast(GameClientSecretMessage.class)
                .publishOn(Schedulers.boundedElastic())
                .handle((message, sink) -> {
                    if (config.bypassAuthentication.get()) {
                        // Both paths complete without emitting, so then() goes on to the login
                        // message either way; only an exception skips it by erroring the chain.
                        sink.complete();
                        return;
                    }

                    try {
                        // Server id is the signed hex SHA-1 of the secret, as in the vanilla session handshake
                        MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
                        messageDigest.update(message.encodedSecretKey());
                        // BigInteger reads the digest as two's complement, so a digest whose first
                        // byte is 0x80 or above yields a negative id with a leading minus sign.
                        String serverId = new BigInteger(messageDigest.digest()).toString(16);
                        this.minecraft.m_91108_().joinServer(this.minecraft.m_91094_().m_92548_(), this.minecraft.m_91094_().m_92547_(), serverId);
                        sink.complete();
                    } catch (Exception e) {
                        sink.error(e);
                    }
                })
                .then(Mono.from(connection.send(new GameClientLoginMessage(new ObjectId(config.projectId.get()), this.minecraft.m_91094_().m_92546_()))))
                .cast(GameClientReadyMessage.class)
                .map(GameClientReadyMessage::user)
                .doOnNext(user -> logger.info("Successfully logged in to Rocket as: {}", user.minecraftProfile().name()))
                .map(user -> new GameClientConnectionHandler(connection, user))
                .doOnNext(connection::loadConnectionHandler)
                .then();
    }

    public void registerHandle(UUID playerId, ObjectId userId) {
        // put replaces any earlier handle for the same player; the CommonRocketHandle is built
        // only when the capability is first resolved.
        this.playerHandles.put(playerId, LazyOptional.of(() -> new CommonRocketHandle(userId)));
    }

    public void invalidateHandle(UUID playerId) {
        // Afterwards capability lookups for this player get LazyOptional.empty, because the
        // provider reads the map on every call.
        this.playerHandles.remove(playerId);
    }

    @SubscribeEvent
    public void handleRenderNameplate(RenderNameplateEvent event) {
        RocketHandle handle = event.getEntity().getCapability(RocketHandle.CAPABILITY).orElse(null);
        // When f_91074_ is null the nameplate is left unchanged.
        RocketHandle clientHandle = this.minecraft.f_91074_ == null ? null : this.minecraft.f_91074_.getCapability(RocketHandle.CAPABILITY).orElse(null);
        if (handle != null && clientHandle != null) {
            Optional<GuildPayload> entityGuild = handle.getGuild();
            // Guild mates of the local player get a green nameplate
            if (entityGuild.isPresent() && clientHandle.getGuild().equals(entityGuild)) {
                event.setContent(event.getContent().m_6881_().m_130940_(ChatFormatting.GREEN));
            }
        }
    }

    @SubscribeEvent
    public void handleAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof AbstractClientPlayer player) {
            event.addCapability(new ResourceLocation(RocketConnector.ID, "handle"), new ICapabilityProvider() {
                @Override
                public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                    // The key is whatever m_142081_ returns, so registerHandle must be given that
                    // same UUID for the lookup to find a handle.
                    return cap == RocketHandle.CAPABILITY ? playerHandles.getOrDefault(player.m_142081_(), LazyOptional.empty()).cast() : LazyOptional.empty();
                }
            });
        }
    }

    @SubscribeEvent
    public void handleClientChat(ClientChatEvent event) {
        RocketHandle handle = this.minecraft.f_91074_.getCapability(RocketHandle.CAPABILITY).orElse(null);
        // A muted handle replaces the outgoing message text; a missing handle or an unmuted one
        // leaves it as typed.
        if (handle != null && handle.isMuted()) {
            event.setMessage("");
        }
    }

    static {
        // configure hands a builder to the ClientConfig constructor and returns that config object
        // paired with the built spec.
        Pair<ClientConfig, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(ClientConfig::new);

        configSpec = specPair.getRight();
        config = specPair.getLeft();

        logger = LogUtils.getLogger();
    }
}
