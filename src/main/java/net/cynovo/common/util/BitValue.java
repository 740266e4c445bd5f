/*
 * Treats values as flags in a 64-bit mask. Each implementation supplies its bits, and the helpers
 * set, clear, test, combine and split masks.
 */
package net.cynovo.common.util;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Stream;

public interface BitValue {

  long NILL = 0L;

  long bits();

  default long add(long bits) {
    return bits | this.bits();
  }

  default long remove(long bits) {
    return bits & ~this.bits();
  }

  default boolean contains(long bits) {
    // True only when every bit of this value is set. With bits 0b0110, the mask 0b0100 gives
    // false. A value whose bits are 0 is contained in every mask.
    return (bits & this.bits()) == this.bits();
  }

  static long encode(BitValue... values) {
    return encode(Stream.of(values));
  }

  static long encode(Stream<? extends BitValue> values) {
    // ORs all bits together; an empty stream gives NILL, which is 0.
    return values.mapToLong(BitValue::bits).reduce((result, permission) -> result | permission).orElse(NILL);
  }

  /**
   * Returns each enum constant contained in value, by the same all-bits rule, in the EnumSet's
   * ordinal order.
   */
  static <T extends Enum<T> & BitValue> Collection<T> decode(long value, Class<T> type) {
    Set<T> permissions = EnumSet.noneOf(type);

    for (T permission : EnumSet.allOf(type)) {
      if (permission.contains(value)) {
        permissions.add(permission);
      }
    }

    return permissions;
  }
}
