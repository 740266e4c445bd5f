/*
 * Client side of the connector. It registers a client config, starts the connector when client
 * setup fires, and signs in to Rocket by trading hello, secret, login and ready messages over a
 * Connection. It keeps a map from player UUID to a lazily built RocketHandle, and every client
 * player gets a capability provider that reads this map on each query. Because of that,
 * registerHandle and invalidateHandle (the latter called from InvalidateHandleMessage) change what
 * the capability returns without re-attaching anything. The handles then drive green nameplates
 * for guild mates and the blanking of chat for a muted local player.
 */
package net.cynovo.connector.client;

import com.mojang.logging.LogUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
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
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.cynovo.common.network.Connection;
import net.cynovo.common.network.protocol.v1.login.GameClientHelloMessage;
import net.cynovo.common.network.protocol.v1.login.GameClientLoginMessage;
import net.cynovo.common.network.protocol.v1.login.GameClientReadyMessage;
import net.cynovo.common.network.protocol.v1.login.GameClientSecretMessage;
import net.cynovo.connector.ModDist;
import net.cynovo.connector.RocketConnector;
import net.cynovo.connector.capability.CommonRocketHandle;
import net.cynovo.connector.capability.RocketHandle;
import net.cynovo.sdk.network.protocol.gameclient.GameClientConnectionHandler;

import org.bson.types.ObjectId;
import org.slf4j.Logger;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

public class ClientDist implements ModDist {
    /**
     * Built once in the static block and registered as the CLIENT config in the constructor;
     * config holds the values read through that spec.
     */
    private static final ForgeConfigSpec configSpec;
    public static final ClientConfig config;
    private static final Logger logger = LogUtils.getLogger();

    static {
        // configure returns a pair whose left side is the ClientConfig instance and whose right
        // side is the spec that backs it.
        var specPair = new ForgeConfigSpec.Builder().configure(ClientConfig::new);
        configSpec = specPair.getRight();
        config = specPair.getLeft();
    }

    private final Minecraft minecraft = Minecraft.m_91087_();
    /**
     * Read on every capability query, so a put or remove here changes at once what every client
     * player's capability yields.
     */
    private final Map<UUID, LazyOptional<RocketHandle>> playerHandles = new ConcurrentHashMap<>();

    public ClientDist() {
        var modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::handleClientSetup);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, configSpec);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void handleClientSetup(FMLClientSetupEvent event) {
        RocketConnector.getInstance().init();
    }

    /**
     * The reply to the hello must be a GameClientSecretMessage, or the cast fails the Mono. Unless
     * bypassAuthentication is set, the server id is derived from the secret and passed to
     * joinServer; a failure there errors the chain, so no login message follows. The ObjectId in
     * the login message is built when login() is called, so an invalid projectId throws at once,
     * not at subscribe time. The ready reply's user is used to build the
     * GameClientConnectionHandler that the connection loads.
     */
    @Override
    public Mono<Void> login(Connection connection) {
        return Mono.from(connection.send(new GameClientHelloMessage()))
                .cast(GameClientSecretMessage.class)
                .publishOn(Schedulers.boundedElastic())
                .handle((message, sink) -> {
                    if (config.bypassAuthentication.get()) {
                        sink.complete();
                        return;
                    }
                    try {
                        var messageDigest = MessageDigest.getInstance("SHA-1");
                        messageDigest.update(message.encodedSecretKey());
                        // BigInteger keeps the digest's sign: if the first byte has its high bit
                        // set, the number is negative and the hex string starts with '-'. No zero
                        // padding is added.
                        String serverId = new BigInteger(messageDigest.digest()).toString(16);
                        minecraft.m_91108_().joinServer(minecraft.m_91094_().m_92548_(), minecraft.m_91094_().m_92547_(), serverId);
                        sink.complete();
                    } catch (Exception e) {
                        sink.error(e);
                    }
                })
                .then(Mono.from(connection.send(new GameClientLoginMessage(new ObjectId(config.projectId.get()), minecraft.m_91094_().m_92546_()))))
                .cast(GameClientReadyMessage.class)
                .map(GameClientReadyMessage::user)
                .doOnNext(user -> logger.info("Successfully logged in to Rocket as: {}", user.displayName()))
                .map(user -> new GameClientConnectionHandler(connection, user))
                .doOnNext(connection::loadConnectionHandler)
                .then();
    }

    /**
     * Replaces any entry the player already has. LazyOptional only calls the supplier when the
     * capability is first resolved.
     */
    public void registerHandle(UUID playerId, ObjectId userId) {
        playerHandles.put(playerId, LazyOptional.of(() -> new CommonRocketHandle(userId)));
    }

    /**
     * Later capability queries for this player return empty. The removed LazyOptional is not
     * invalidated, so code that already holds it keeps the old handle.
     */
    public void invalidateHandle(UUID playerId) {
        playerHandles.remove(playerId);
    }

    /**
     * Colours a nameplate green only when both the rendered entity and the local player have
     * handles, the entity's guild is present, and both guild Optionals are equal.
     */
    @SubscribeEvent
    public void handleRenderNameplate(RenderNameplateEvent event) {
        var handle = event.getEntity().getCapability(RocketHandle.CAPABILITY).orElse(null);
        // The local player field is null when no world is loaded, and then nothing is coloured.
        var clientHandle = minecraft.f_91074_ == null ? null : minecraft.f_91074_.getCapability(RocketHandle.CAPABILITY).orElse(null);
        if (handle != null && clientHandle != null) {
            var entityGuild = handle.getGuild();
            if (entityGuild.isPresent() && clientHandle.getGuild().equals(entityGuild)) {
                event.setContent(event.getContent().m_6881_().m_130940_(ChatFormatting.GREEN));
            }
        }
    }

    /**
     * Only AbstractClientPlayer entities get the provider. Any other capability, or a player with
     * no map entry, yields LazyOptional.empty().
     */
    @SubscribeEvent
    public void handleAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof AbstractClientPlayer player) {
            event.addCapability(new ResourceLocation(RocketConnector.ID, "handle"), new ICapabilityProvider() {
                @Override
                public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                    return cap == RocketHandle.CAPABILITY ? playerHandles.getOrDefault(player.m_142081_(), LazyOptional.empty()).cast() : LazyOptional.empty();
                }
            });
        }
    }

    @SubscribeEvent
    public void handleClientChat(ClientChatEvent event) {
        // An emptied message is not sent, so a muted player's chat never leaves the client.
        var handle = minecraft.f_91074_.getCapability(RocketHandle.CAPABILITY).orElse(null);
        if (handle != null && handle.isMuted()) {
            event.setMessage("");
        }
    }
}
