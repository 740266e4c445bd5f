package net.cynovo.common.util;

import io.netty.buffer.ByteBuf;

public interface Protocol {

  ByteBuf allocateByteBuf();

  /**
   * The buffer is released when encode throws, since no caller gets to own it.
   */
  default <T> ByteBuf encode(T payload) {
    ByteBuf buf = allocateByteBuf();
    try {
      encode(payload, buf);
    } catch (RuntimeException e) {
      buf.release();
      throw e;
    }
    return buf;
  }

  <T> void encode(T payload, ByteBuf out);

  <T> T decode(ByteBuf buf);

  /**
   * The buffer is released even when decode throws, so callers give up ownership of it.
   */
  default <T> T decodeAndRelease(ByteBuf buf) {
    try {
      return decode(buf);
    } finally {
      buf.release();
    }
  }
}
