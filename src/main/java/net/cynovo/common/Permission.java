/*
 * Bit-mask rules shared by the permission enums. Each constant supplies a value; the default
 * methods set, clear and test that value in a long mask, and the static helpers fold constants
 * into a mask or expand a mask back into an EnumSet.
 */
package net.cynovo.common;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Stream;

public interface Permission {
    long NONE = 0;

    long getValue();

    default long add(long permissions) {
        return permissions | getValue();
    }

    default long remove(long permissions) {
        return permissions & ~getValue();
    }

    default boolean hasPermission(long permissions) {
        // Every bit of getValue must be set: with mask 5, a value of 4 passes but a value of 2
        // fails.
        return (permissions & getValue()) == getValue();
    }

    static long calculatePermissions(Permission... permissions) {
        return calculatePermissions(Stream.of(permissions));
    }

    static long calculatePermissions(Stream<? extends Permission> permissions) {
        // An empty input yields 0 through orElse, which is how GuildRank.NONE gets no defaults.
        return permissions.mapToLong(Permission::getValue)
                .reduce((result, permission) -> result | permission)
                .orElse(0);
    }

    /**
     * Set bits that match no constant are ignored, and a mask of 0 gives an empty set.
     */
    static <T extends Enum<T> & Permission> Collection<T> getPermissions(long value, Class<T> type) {
        Set<T> permissions = EnumSet.noneOf(type);

        for (T permission : EnumSet.allOf(type)) {
            if (permission.hasPermission(value)) {
                permissions.add(permission);
            }
        }

        return permissions;
    }
}
