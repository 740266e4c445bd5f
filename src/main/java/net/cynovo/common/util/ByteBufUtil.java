package net.cynovo.common.util;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Stream;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

/**
 * Wire helpers shared by every message codec. Values go first and the buffer second, except for
 * the nullable form, whose presence flag leads.
 */
public final class ByteBufUtil {

    private ByteBufUtil() {
    }

    /**
     * Seven bits a byte, low group first, with the high bit marking that another byte follows;
     * negative values take five bytes.
     */
    public static void writeVarInt(int value, ByteBuf out) {
        // For 300 this writes 0xAC (the low seven bits 0x2C plus the continuation bit), then 0x02.
        while ((value & ~0x7F) != 0) {
            out.writeByte((value & 0x7F) | 0x80);
            // The unsigned shift feeds in zeros, so a negative value reaches zero after five
            // bytes. A signed shift would keep the sign bits and never stop.
            value >>>= 7;
        }
        out.writeByte(value);
    }

    public static int readVarInt(ByteBuf in) {
        int value = 0;
        // At most five bytes are accepted. If the fifth byte still has the continuation bit set,
        // the loop ends and throws.
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = in.readByte();
            // At shift 28 only the low four bits of the group fit in an int, and the higher bits
            // are shifted out.
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new DecoderException("VarInt too big");
    }

    public static void writeVarLong(long value, ByteBuf out) {
        while ((value & ~0x7FL) != 0) {
            out.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.writeByte((int) value);
    }

    public static long readVarLong(ByteBuf in) {
        long value = 0;
        for (int shift = 0; shift < 70; shift += 7) {
            byte b = in.readByte();
            // The cast to long comes before the shift, since an int shift would wrap at 32.
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new DecoderException("VarLong too big");
    }

    /**
     * The byte length as a VarInt, then the UTF-8 bytes.
     */
    public static void writeUtf8(String value, ByteBuf out) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length, out);
        out.writeBytes(bytes);
    }

    public static String readUtf8(ByteBuf in) {
        int length = readVarInt(in);
        // The length is checked against the readable bytes first, so a bad prefix fails as a
        // DecoderException before any text is decoded.
        if (length < 0 || length > in.readableBytes()) {
            throw new DecoderException("Invalid string length " + length);
        }
        // toString leaves the reader index where it is, so the bytes are skipped separately.
        String value = in.toString(in.readerIndex(), length, StandardCharsets.UTF_8);
        in.skipBytes(length);
        return value;
    }

    public static void writeObjectId(ObjectId value, ByteBuf out) {
        out.writeBytes(value.toByteArray());
    }

    public static ObjectId readObjectId(ByteBuf in) {
        // Always exactly twelve bytes with no length prefix, the same form writeObjectId emits.
        byte[] bytes = new byte[12];
        in.readBytes(bytes);
        return new ObjectId(bytes);
    }

    public static void writeUniqueId(UUID value, ByteBuf out) {
        out.writeLong(value.getMostSignificantBits());
        out.writeLong(value.getLeastSignificantBits());
    }

    public static UUID readUniqueId(ByteBuf in) {
        // Arguments are evaluated left to right, so the most significant half is read first, as it
        // was written.
        return new UUID(in.readLong(), in.readLong());
    }

    /**
     * Whole epoch seconds only, so a sub-second part is dropped.
     */
    public static void writeInstant(Instant value, ByteBuf out) {
        writeVarLong(value.getEpochSecond(), out);
    }

    public static Instant readInstant(ByteBuf in) {
        return Instant.ofEpochSecond(readVarLong(in));
    }

    /**
     * The constant's ordinal, so both peers must list the constants in the same order.
     */
    public static void writeEnum(Enum<?> value, ByteBuf out) {
        writeVarInt(value.ordinal(), out);
    }

    public static <E extends Enum<E>> E readEnum(ByteBuf in, Class<E> type) {
        E[] values = type.getEnumConstants();
        int ordinal = readVarInt(in);
        if (ordinal < 0 || ordinal >= values.length) {
            throw new DecoderException("Invalid " + type.getSimpleName() + " ordinal " + ordinal);
        }
        return values[ordinal];
    }

    /**
     * A boolean presence flag, then the value when present.
     */
    public static <T> void writeNullable(ByteBuf out, @Nullable T value, BiConsumer<T, ByteBuf> writer) {
        out.writeBoolean(value != null);
        if (value != null) {
            writer.accept(value, out);
        }
    }

    @Nullable
    public static <T> T readNullable(ByteBuf in, Function<ByteBuf, T> reader) {
        return in.readBoolean() ? reader.apply(in) : null;
    }

    /**
     * The element count as a VarInt, then each element.
     */
    public static <T> void writeIterator(Iterator<T> values, ByteBuf out, BiConsumer<T, ByteBuf> writer) {
        // The iterator is drained into a list because the count must be written before any
        // element.
        List<T> buffered = new ArrayList<>();
        values.forEachRemaining(buffered::add);
        writeVarInt(buffered.size(), out);
        buffered.forEach(value -> writer.accept(value, out));
    }

    public static <T, R> R readIterator(ByteBuf in, Function<ByteBuf, T> reader, Collector<T, ?, R> collector) {
        int size = readVarInt(in);
        // Elements are read one after another from the buffer while the stream is collected.
        return Stream.generate(() -> reader.apply(in)).limit(size).collect(collector);
    }
}
