/*
 * Guild ranks ordered by declaration, each with a lookup name, an optional display name and a
 * default permission set packed with BitValue. Promotion and demotion move one step through that
 * order and stop at either end.
 */
package net.cynovo.common;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.cynovo.common.util.BitValue;

import org.jetbrains.annotations.Nullable;

public enum GuildRank {
    /**
     * Rank for a guild member with no guild rank.
     */
    NONE("none", null),
    ENVOY("envoy", "Envoy", GuildPermission.INVITE),
    DIGNITARY("dignitary", "Dignitary", GuildPermission.INVITE, GuildPermission.KICK, GuildPermission.MANAGE_REQUESTS, GuildPermission.MANAGE_RANKS),
    /**
     * Declaration order is the rank order that isHighest, isLowest, promote and demote rely on, so
     * reordering or inserting constants changes those results.
     */
    ;

    private static final Map<String, GuildRank> byName;

    private final String name;
    private final @Nullable String displayName;
    private final long defaultPermissions;

    GuildRank(String name, @Nullable String displayName, GuildPermission... defaultPermissions) {
        this.name = name;
        this.displayName = displayName;
        this.defaultPermissions = BitValue.encode(defaultPermissions);
    }

    public String getName() {
        return name;
    }

    public Optional<String> getDisplayName() {
        return Optional.ofNullable(displayName);
    }

    public long getDefaultPermissions() {
        return defaultPermissions;
    }

    @Override
    public String toString() {
        return name;
    }

    public boolean isHighest() {
        // True only for DIGNITARY, the last constant.
        return ordinal() == GuildRank.values().length - 1;
    }

    public boolean isLowest() {
        return ordinal() == 0;
    }

    public GuildRank promote() {
        // Clamped at the top: NONE goes to ENVOY, ENVOY goes to DIGNITARY, and DIGNITARY stays
        // DIGNITARY.
        return GuildRank.values()[Math.min(ordinal() + 1, GuildRank.values().length - 1)];
    }

    public GuildRank demote() {
        // Clamped at the bottom: DIGNITARY goes to ENVOY, ENVOY goes to NONE, and NONE stays NONE.
        return GuildRank.values()[Math.max(ordinal() - 1, 0)];
    }

    public static Optional<GuildRank> getByName(String name) {
        return Optional.ofNullable(byName.get(name));
    }

    static {
        // Names must be unique, or toMap throws while the class loads.
        byName = Arrays.stream(values()).collect(Collectors.toMap(GuildRank::getName, Function.identity()));
    }
}
