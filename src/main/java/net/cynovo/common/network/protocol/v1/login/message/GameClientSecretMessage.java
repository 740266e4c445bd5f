/*
 * Carries an encoded secret key as raw bytes preceded by their count as a var-int. Decode reads
 * the count, checks it, then copies exactly that many bytes into a new array.
 */
package net.cynovo.common.network.protocol.v1.login.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

public record GameClientSecretMessage(byte[] encodedSecretKey) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeVarInt(this.encodedSecretKey.length, out);
        out.writeBytes(this.encodedSecretKey);
    }

    public static GameClientSecretMessage decode(ByteBuf in) {
        int length = ByteBufUtil.readVarInt(in);
        // Checks the length before allocating, so a bad prefix throws instead of creating a huge
        // array. For example, a length of 300 with 10 readable bytes throws.
        if (length < 0 || length > in.readableBytes()) {
            throw new IndexOutOfBoundsException(
                    "Secret key length " + length + " exceeds readable bytes " + in.readableBytes());
        }
        byte[] encodedSecretKey = new byte[length];
        in.readBytes(encodedSecretKey);
        return new GameClientSecretMessage(encodedSecretKey);
    }
}
