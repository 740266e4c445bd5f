package net.cynovo.common.network.protocol.login.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

/**
 * A message containing the secret key
 *
 * @param encodedSecretKey the encoded secret key
 */
public record GameClientSecretMessage(byte[] encodedSecretKey) {

    /**
     * Writes the message to the buffer
     *
     * @param out the buffer
     */
    public void encode(final ByteBuf out) {
        // The var int length prefix lets decode size the array; a zero-length key writes only the
        // prefix.
        ByteBufUtil.writeVarInt(this.encodedSecretKey.length, out);
        out.writeBytes(this.encodedSecretKey);
    }

    /**
     * Reads the message from the buffer
     *
     * @param in the buffer
     * @return the message
     */
    public static GameClientSecretMessage decode(final ByteBuf in) {
        final int length = ByteBufUtil.readVarInt(in);
        // Rejects negative lengths and lengths beyond the readable bytes before allocating, so a
        // bad prefix cannot force a huge array or a short read.
        if (length < 0 || length > in.readableBytes()) {
            throw new IndexOutOfBoundsException("Invalid secret key length: " + length
                    + " (readable bytes: " + in.readableBytes() + ")");
        }
        final byte[] encodedSecretKey = new byte[length];
        in.readBytes(encodedSecretKey);
        return new GameClientSecretMessage(encodedSecretKey);
    }
}
