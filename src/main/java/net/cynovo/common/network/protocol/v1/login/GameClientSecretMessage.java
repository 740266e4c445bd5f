/*
 * Carries an encoded secret key as a byte array prefixed with its length, written by writeVarInt
 * and read by readVarInt.
 */
package net.cynovo.common.network.protocol.v1.login;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.cynovo.common.util.ByteBufUtil;

public record GameClientSecretMessage(byte[] encodedSecretKey) {
  public void encode(ByteBuf out) {
    ByteBufUtil.writeVarInt(encodedSecretKey.length, out);
    out.writeBytes(encodedSecretKey);
  }

  public static GameClientSecretMessage decode(ByteBuf in) {
    int length = ByteBufUtil.readVarInt(in);
    // The length is checked before allocating, so a prefix of 1000 with only 10 readable bytes
    // fails with DecoderException and no 1000-byte array is created.
    if (length < 0 || length > in.readableBytes()) {
      throw new DecoderException("Invalid secret key length " + length);
    }
    byte[] encodedSecretKey = new byte[length];
    in.readBytes(encodedSecretKey);
    return new GameClientSecretMessage(encodedSecretKey);
  }
}
