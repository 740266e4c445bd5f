/*
 * Project permissions, each a single-bit flag with a text name. They pack into and unpack from a
 * long through BitValue, with name lookup through a map built at class load.
 */
package net.cynovo.common;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.cynovo.common.util.BitValue;

public enum ProjectPermission implements BitValue {
    /**
     * Values are distinct powers of two from 1 to 128, so each permission has its own bit, and all
     * eight fit in the low byte.
     */
    MUTE("mute", 1),
    BAN("ban", 2),
    MANAGE_PROJECT("manage_project", 4),
    MANAGE_ROLES("manage_roles", 8),
    VIEW_PUNISHMENTS("view_punishments", 16),
    ADMINISTRATOR("administrator", 32),
    PARDON_MUTE("pardon_mute", 64),
    PARDON_BAN("pardon_ban", 128);

    /**
     * Computed from all eight constants with BitValue.encode.
     */
    public static final long ALL = BitValue.encode(ProjectPermission.values());

    private static final Map<String, ProjectPermission> byName;

    private final String name;
    private final long bits;

    ProjectPermission(String name, long bits) {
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

    public static Optional<ProjectPermission> getByName(String name) {
        // Returns empty for a name not in the table, such as one with a different case.
        return Optional.ofNullable(byName.get(name));
    }

    public static Collection<ProjectPermission> getPermissions(long value) {
        // Delegates to BitValue.decode, which unpacks the long into the constants it names.
        return BitValue.decode(value, ProjectPermission.class);
    }

    static {
        // The map is built when the class loads; a duplicate name would make toMap throw then.
        byName = Arrays.stream(ProjectPermission.values()).collect(Collectors.toMap(ProjectPermission::getName, Function.identity()));
    }
}
