/*
 * Minimum and maximum lengths for guild tags and guild names.
 */
package net.cynovo.common;

public class GuildConstants {
    public static final int GUILD_TAG_MIN_LENGTH = 2;
    public static final int GUILD_TAG_MAX_LENGTH = 12;
    public static final int GUILD_NAME_MIN_LENGTH = 2;
    public static final int GUILD_NAME_MAX_LENGTH = 100;
}
