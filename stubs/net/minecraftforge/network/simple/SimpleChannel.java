// Stand-in for Forge's networking (no registry here serves it): send() writes the message's index
// and body with its registered encoder and hands the bytes to the host; receive() is what the
// client's network layer does with such bytes.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byIndex = new ConcurrentHashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /**
     * The direction argument is ignored, whereas Forge's channel drops a message that arrives in a
     * direction other than the registered one.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> consumer, Optional<NetworkDirection> direction) {
        Codec<M> codec = new Codec<>(index, encoder, decoder, consumer);
        byIndex.put(index, codec);
        byType.put(type, codec);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
        out.writeByte(codec.index());
        codec.encoder().accept(message, out);
        target.send(ByteBufUtil.getBytes(out));
    }

    @SuppressWarnings("unchecked")
    public void receive(byte[] packet) {
        FriendlyByteBuf in = new FriendlyByteBuf(Unpooled.wrappedBuffer(packet));
        Codec<Object> codec = (Codec<Object>) byIndex.get((int) in.readUnsignedByte());
        if (codec == null) {
            throw new IllegalArgumentException("Unknown packet on " + name);
        }
        // Every received message gets a PLAY_TO_CLIENT context, as on a client, where Forge gives
        // the direction the packet actually arrived in.
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT);
        codec.consumer().accept(codec.decoder().apply(in), () -> context);
    }

    private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }
}
