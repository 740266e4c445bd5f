/*
 * Guild permissions as single-bit flags in a long mask, each paired with a lowercase name. ALL
 * combines every flag, byName maps names back to constants, and getPermissions turns a mask back
 * into constants through the shared Permission helpers.
 */
package net.cynovo.common;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum GuildPermission implements Permission {
    /**
     * Only dignitaries can kick members
     */
    KICK("kick", 1),

    /**
     * RENAME is in neither rank's default mask in GuildRank, so it is only present when granted
     * separately.
     */
    RENAME("rename", 1 << 1),

    /**
     * Both envoys and dignitaries are able to invite
     */
    INVITE("invite", 1 << 2),

    /**
     * Only dignitaries can manage requests
     */
    MANAGE_REQUESTS("manage_requests", 1 << 3),

    /**
     * Only dignitaries can manage ranks
     */
    MANAGE_RANKS("manage_ranks", 1 << 4);

    /**
     * ORs the five flags 1, 2, 4, 8 and 16 into 31, so a new constant joins ALL without further
     * changes.
     */
    public static final long ALL = Permission.calculatePermissions(values());

    /**
     * Collectors.toMap throws IllegalStateException on a duplicate key, so two constants with the
     * same name would make class initialisation fail.
     */
    private static final Map<String, GuildPermission> byName = Arrays.stream(GuildPermission.values()).collect(
            Collectors.toMap(GuildPermission::getName, Function.identity()));

    private final String name;
    private final long value;

    GuildPermission(String name, long value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public long getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Lookup is an exact, case-sensitive match; an unknown name yields an empty Optional instead
     * of an exception.
     */
    public static Optional<GuildPermission> getByName(String name) {
        return Optional.ofNullable(byName.get(name));
    }

    /**
     * For example, mask 5 (binary 101) yields KICK and INVITE.
     */
    public static Collection<GuildPermission> getPermissions(long permissions) {
        return Permission.getPermissions(permissions, GuildPermission.class);
    }
}
