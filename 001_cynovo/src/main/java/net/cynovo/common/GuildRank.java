/*
 * Guild ranks ordered from lowest to highest, where declaration order is the hierarchy. promote,
 * demote, isHighest and isLowest all work from ordinal(), and each rank turns its GuildPermission
 * list into a default mask once, at construction.
 */
package net.cynovo.common;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

public enum GuildRank {
    /**
     * NONE passes no permissions, so the empty varargs array reduces to a mask of 0, and it has no
     * display name.
     */
    NONE("none", null),
    ENVOY("envoy","Envoy", GuildPermission.INVITE),
    /**
     * DIGNITARY's default mask is INVITE 4 | KICK 1 | MANAGE_REQUESTS 8 | MANAGE_RANKS 16 = 29,
     * while ENVOY's is just 4.
     */
    DIGNITARY("dignitary", "Dignitary", GuildPermission.INVITE,
            GuildPermission.KICK, GuildPermission.MANAGE_REQUESTS, GuildPermission.MANAGE_RANKS);

    private static final Map<String, GuildRank> byName = Arrays.stream(GuildRank.values()).collect(
            Collectors.toMap(GuildRank::getName, Function.identity()));

    private final String name;

    @Nullable
    private final String displayName;
    private final long defaultPermissions;

    GuildRank(String name, @Nullable String displayName, GuildPermission... defaultPermissions) {
        this.name = name;
        this.displayName = displayName;
        this.defaultPermissions = Permission.calculatePermissions(defaultPermissions);
    }

    public String getName() {
        return this.name;
    }

    public Optional<String> getDisplayName() {
        return Optional.ofNullable(this.displayName);
    }

    public long getDefaultPermissions() {
        return this.defaultPermissions;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public boolean isHighest() {
        // Depends on DIGNITARY being declared last; adding a rank after it would move the top of
        // the hierarchy.
        return this.ordinal() == GuildRank.values().length - 1;
    }

    public boolean isLowest() {
        return this.ordinal() == 0;
    }

    public GuildRank promote() {
        // Clamped at the top, so NONE.promote() gives ENVOY and DIGNITARY.promote() returns
        // DIGNITARY itself instead of throwing.
        return GuildRank.values()[Math.min(this.ordinal() + 1, GuildRank.values().length - 1)];
    }

    public GuildRank demote() {
        // Clamped at the bottom, so NONE.demote() returns NONE; callers can compare the result
        // with this to tell whether anything changed.
        return GuildRank.values()[Math.max(this.ordinal() - 1, 0)];
    }

    public static Optional<GuildRank> getByName(String name) {
        return Optional.ofNullable(byName.get(name));
    }
}
