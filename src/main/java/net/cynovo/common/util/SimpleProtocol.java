/*
 * Maps message classes to one-byte indices and back, framing each message as its index byte
 * followed by whatever its registered encoder writes. Subclasses add codecs through
 * codecBuilder(...).register(), which puts one shared Codec into two lookup maps. encode looks a
 * codec up by the payload's exact runtime class, and decode looks it up by the first byte read.
 * Buffers come from the configured allocator, which by default prefers direct buffers.
 */
package net.cynovo.common.util;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import it.unimi.dsi.fastutil.bytes.Byte2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;
import java.util.function.Supplier;

public class SimpleProtocol implements Protocol {
  /**
   * Keyed by the signed byte that goes on the wire, so index 200 is stored and found as -56.
   */
  private final Map<Byte, Codec<?>> indexToCodec = new Byte2ObjectOpenHashMap<>();
  /**
   * Lookup is by exact class, so a subclass of a registered type is not found.
   */
  private final Map<Class<?>, Codec<?>> typeToCodec = new Object2ObjectOpenHashMap<>();
  private final ByteBufAllocator byteBufAllocator;
  private final boolean preferDirect;

  public SimpleProtocol() {
    this(true);
  }

  public SimpleProtocol(boolean preferDirect) {
    this(ByteBufAllocator.DEFAULT, preferDirect);
  }

  public SimpleProtocol(ByteBufAllocator byteBufAllocator, boolean preferDirect) {
    this.byteBufAllocator = byteBufAllocator;
    this.preferDirect = preferDirect;
  }

  public <T> CodecBuilder<T> codecBuilder(int index, Class<T> type) {
    return new CodecBuilder<>(index, type);
  }

  @Override
  public ByteBuf allocateByteBuf() {
    // ioBuffer gives a direct buffer where the allocator can; heapBuffer always gives a heap
    // buffer.
    return this.preferDirect ? this.byteBufAllocator.ioBuffer() : this.byteBufAllocator.heapBuffer();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> void encode(T payload, ByteBuf out) {
    // A null payload throws NullPointerException here, before any byte is written.
    Codec<T> entry = (Codec<T>) this.typeToCodec.get(payload.getClass());
    if (entry == null) {
      throw new EncoderException("[" + this.toString() + "] Unknown payload type " + payload.getClass().getName());
    }
    // The index goes first so that decode can choose the codec from the first byte alone.
    out.writeByte(entry.index);
    entry.encoder.encode(payload, out, this);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T decode(ByteBuf buf) {
    // Consumes the index byte; an empty buffer makes readByte throw IndexOutOfBoundsException. The
    // chosen decoder reads everything after it.
    byte index = buf.readByte();
    Codec<T> codec = (Codec<T>) this.indexToCodec.get(index);
    if (codec != null) {
      return codec.decoder.decode(buf, this);
    }

    // The message shows the signed byte, so an unknown index 200 is printed as -56.
    throw new DecoderException("[" + this.toString() + "] Unknown payload index " + index);
  }

  @Override
  public String toString() {
    // The subclass's simple name prefixes the errors, for example "[LoginProtocol] Unknown payload
    // index 7".
    return this.getClass().getSimpleName();
  }

  /**
   * One registration, stored as the same instance in both maps.
   */
  private static class Codec<T> {

    private final byte index;
    private final Encoder<T> encoder;
    private final Decoder<T> decoder;

    public Codec(byte index, Encoder<T> encoder, Decoder<T> decoder) {
      this.index = index;
      this.encoder = encoder;
      this.decoder = decoder;
    }
  }

  @FunctionalInterface
  public interface Encoder<T> {

    /**
     * The full form also receives the protocol, so a codec can call back into it for nested
     * values.
     */
    void encode(T value, ByteBuf out, Protocol protocol);

    /**
     * Drops the protocol argument, which fits method references such as
     * GameClientLoginMessage::encode taking (value, out).
     */
    interface Compact<T> extends Encoder<T> {
      @Override
      default void encode(T value, ByteBuf out, Protocol protocol) {
        this.encode(value, out);
      }

      void encode(T value, ByteBuf out);
    }

    /**
     * Same as Compact, but the buffer comes first and the value second.
     */
    interface ReverseCompact<T> extends Encoder<T> {
      @Override
      default void encode(T value, ByteBuf out, Protocol protocol) {
        this.encode(out, value);
      }

      void encode(ByteBuf out, T value);
    }
  }

  @FunctionalInterface
  public interface Decoder<T> {

    T decode(ByteBuf in, Protocol protocol);

    interface Compact<T> extends Decoder<T> {
      @Override
      default T decode(ByteBuf in, Protocol protocol) {
        return this.decode(in);
      }

      T decode(ByteBuf in);
    }
  }

  /**
   * An inner class so that register writes straight into the enclosing protocol's maps. The
   * encoder and decoder may be set in any order before register.
   */
  public class CodecBuilder<T> {
    private final byte index;
    private final Class<T> type;
    private Encoder<T> encoder;
    private Decoder<T> decoder;

    private CodecBuilder(int index, Class<T> type) {
      // Accepts 0 to 255 and stores the low eight bits as a signed byte, so 255 becomes -1.
      if (index < 0 || index > 255) {
        throw new IllegalArgumentException("Index must be an unsigned byte (0 - 256)");
      }
      this.index = (byte) (index & 0xFF);
      this.type = type;
    }

    /**
     * For messages without a body: nothing follows the index byte, and decoding reads nothing and
     * returns value.get(), such as a new empty record each time.
     */
    public CodecBuilder<T> noop(Supplier<T> value) {
      return this.encoder((payload, out, protocol) -> {})
              .decoder((in, protocol) -> value.get());
    }

    public CodecBuilder<T> encoder(Encoder.Compact<T> encoder) {
      // The cast sends the call to the general Encoder overload; without it, overload resolution
      // would pick this same method again and recurse.
      return this.encoder((Encoder<T>) encoder);
    }

    public CodecBuilder<T> encoder(Encoder.ReverseCompact<T> encoder) {
      return this.encoder((Encoder<T>) encoder);
    }

    public CodecBuilder<T> encoder(Encoder<T> encoder) {
      this.encoder = encoder;
      return this;
    }

    public CodecBuilder<T> decoder(Decoder.Compact<T> decoder) {
      // A Compact decoder is already a Decoder, so it is stored without a cast.
      this.decoder = decoder;
      return this;
    }

    public CodecBuilder<T> decoder(Decoder<T> decoder) {
      this.decoder = decoder;
      return this;
    }

    public SimpleProtocol register() {
      // Uses whatever encoder and decoder were set. One left unset stays null and fails only when
      // that message is encoded or decoded.
      Codec<T> entry = new Codec<>(this.index, this.encoder, this.decoder);
      // Both checks come before either map is written, so a refused registration leaves no trace.
      if (indexToCodec.containsKey(this.index)) {
        throw new IllegalArgumentException("Object with index "
                + this.index + " already registered");
      }
      if (typeToCodec.containsKey(this.type)) {
        throw new IllegalArgumentException("Object of type "
                + this.type.getName() + " already registered");
      }
      indexToCodec.put(this.index, entry);
      typeToCodec.put(this.type, entry);
      // Returns the enclosing protocol, not the builder, so the next codecBuilder call starts a
      // new chain.
      return SimpleProtocol.this;
    }
  }
}
