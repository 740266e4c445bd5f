/*
 * Guild permissions, each a single-bit flag with a text name. Constants convert to and from a
 * packed long through BitValue, and an unknown name gives an empty Optional.
 */
package net.cynovo.common;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.cynovo.common.util.BitValue;

public enum GuildPermission implements BitValue {
    /**
     * Each value is a distinct power of two from 1 to 16, so every permission has a bit of its
     * own.
     */
    KICK("kick", 1),
    RENAME("rename", 2),
    INVITE("invite", 4),
    MANAGE_REQUESTS("manage_requests", 8),
    MANAGE_RANKS("manage_ranks", 16);

    /**
     * Computed from every constant; Guild grants this value to a guild's owner.
     */
    public static final long ALL = BitValue.encode(GuildPermission.values());

    private static final Map<String, GuildPermission> byName;

    private final String name;
    private final long bits;

    GuildPermission(String name, long bits) {
        this.name = name;
        this.bits = bits;
    }

    public String getName() {
        return name;
    }

    @Override
    public long bits() {
        return bits;
    }

    @Override
    public String toString() {
        return name;
    }

    public static Optional<GuildPermission> getByName(String name) {
        // An unknown name, or a name in another case, gives an empty Optional.
        return Optional.ofNullable(byName.get(name));
    }

    public static Collection<GuildPermission> getPermissions(long value) {
        return BitValue.decode(value, GuildPermission.class);
    }

    static {
        // Collectors.toMap throws on a duplicate key, so each name must be unique.
        byName = Arrays.stream(GuildPermission.values()).collect(Collectors.toMap(GuildPermission::getName, Function.identity()));
    }
}
