/*
 * Enumerates punishment kinds, each pairing a lowercase wire name with the permission needed to
 * apply it and the one needed to pardon it. Jackson writes a constant as its name through getName
 * and reads it back through getByName, which looks it up in a static map built once from every
 * constant.
 */
package net.cynovo.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

public enum PunishmentType {
    BAN("ban", ProjectPermission.BAN, ProjectPermission.PARDON_BAN),
    MUTE("mute", ProjectPermission.MUTE, ProjectPermission.PARDON_MUTE),
    ;

    private static final Map<String, PunishmentType> byName;

    static {
        // Collectors.toMap throws on duplicate keys, so two constants sharing a name would make
        // class initialization fail.
        byName = Arrays.stream(values()).collect(Collectors.toMap(PunishmentType::getName, Function.identity()));
    }

    private final String name;
    private final ProjectPermission permission;
    private final ProjectPermission pardonPermission;

    PunishmentType(String name, ProjectPermission permission, ProjectPermission pardonPermission) {
        this.name = name;
        this.permission = permission;
        this.pardonPermission = pardonPermission;
    }

    public ProjectPermission getPermission() {
        return permission;
    }

    public ProjectPermission getPardonPermission() {
        return pardonPermission;
    }

    public boolean isBan() {
        return this == BAN;
    }

    public boolean isMute() {
        return this == MUTE;
    }

    @JsonValue
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getName();
    }

    @JsonCreator
    @Nullable
    public static PunishmentType getByName(String name) {
        // The input is lowercased first, so "BAN" and "ban" both give BAN; an unknown name gives
        // null, and a null name throws NullPointerException.
        return byName.get(name.toLowerCase());
    }
}
