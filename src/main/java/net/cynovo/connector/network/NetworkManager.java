package net.cynovo.connector.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.cynovo.connector.RocketConnector;

/**
 * The mod's channel between a server and its clients; every message goes from server to client.
 */
public class NetworkManager {
    /**
     * Both acceptance checks need this exact string, so a peer with another version, or without
     * the channel at all, is refused.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel channel = NetworkRegistry.newSimpleChannel(new ResourceLocation(RocketConnector.ID, "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    /**
     * The indices are the wire discriminators, so both sides must register in this order.
     */
    public static void registerMessages() {
        // Each message is registered for PLAY_TO_CLIENT only, so these indices carry nothing from
        // client to server.
        channel.registerMessage(0, RegisterHandleMessage.class, RegisterHandleMessage::encode, RegisterHandleMessage::decode,
                RegisterHandleMessage::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        channel.registerMessage(1, SyncHandleMessage.class, SyncHandleMessage::encode, SyncHandleMessage::decode,
                SyncHandleMessage::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        channel.registerMessage(2, InvalidateHandleMessage.class, InvalidateHandleMessage::encode, InvalidateHandleMessage::decode,
                InvalidateHandleMessage::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
