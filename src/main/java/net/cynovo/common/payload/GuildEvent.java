/*
 * Common interface that exposes the guild id of a guild event.
 */
package net.cynovo.common.payload;

import org.bson.types.ObjectId;

public interface GuildEvent {
    ObjectId getGuildId();
}
