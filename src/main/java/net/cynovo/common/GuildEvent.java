package net.cynovo.common;

import org.bson.types.ObjectId;

/**
 * An event associated with a guild.
 */
public sealed interface GuildEvent permits GuildMemberLeaveEvent, GuildMemberUpdateEvent {
    /**
     * The id of the guild this event belongs to.
     */
    ObjectId getGuildId();
}
