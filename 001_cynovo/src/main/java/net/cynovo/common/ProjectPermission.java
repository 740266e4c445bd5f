/*
 * Project-level permissions as single-bit flags in a long mask, each with a lowercase name. ALL
 * holds every bit, byName resolves names to constants, and getPermissions expands a stored mask
 * through the shared Permission helpers.
 */
package net.cynovo.common;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum ProjectPermission implements Permission {
    /**
     * The permission to mute and unmute players
     */
    MUTE("mute", 0x01),

    /**
     * The permission to ban and unban players
     */
    BAN("ban", 0x02),

    /**
     * The permission to manage project settings
     */
    MANAGE_PROJECT("manage_project", 0x04),

    /**
     * The permission to manage roles and their permissions
     */
    MANAGE_ROLES("manage_roles", 0x08),
    /**
     * Takes bit 4 (0x10), the next free bit after MANAGE_ROLES; each constant needs a distinct bit
     * or hasPermission would confuse them.
     */
    VIEW_PUNISHMENTS("view_punishments", 0x10),

    /**
     * ADMINISTRATOR is an ordinary bit here, since hasPermission only tests a constant's own bit
     * and does not imply the others.
     */
    ADMINISTRATOR("administrator", 0x20);

    /**
     * The six bits 0x01 to 0x20 combine to 0x3F (63).
     */
    public static final long ALL = Permission.calculatePermissions(values());

    /**
     * Names must stay unique, because toMap throws on duplicate keys during class initialisation.
     */
    private static final Map<String, ProjectPermission> byName = Arrays.stream(ProjectPermission.values()).collect(
            Collectors.toMap(ProjectPermission::getName, Function.identity()));

    private final String name;
    private final long value;

    ProjectPermission(String name, long value) {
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

    public static Optional<ProjectPermission> getByName(String name) {
        return Optional.ofNullable(byName.get(name));
    }

    public static Collection<ProjectPermission> getPermissions(long permissions) {
        // For example, 0x21 expands to MUTE and ADMINISTRATOR, in declaration order.
        return Permission.getPermissions(permissions, ProjectPermission.class);
    }
}
