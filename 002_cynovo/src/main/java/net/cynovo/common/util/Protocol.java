package net.cynovo.common.util;

import io.netty.buffer.ByteBuf;

public interface Protocol {

  ByteBuf allocateByteBuf();

  default <T> ByteBuf encode(T payload) {
    ByteBuf buf = allocateByteBuf();
    encode(payload, buf);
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
