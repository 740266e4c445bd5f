package net.cynovo.common.network.protocol.v1.gameclient.message;

/**
 * Sent by the user to request the stream of guild events associated with the
 * user's guild.
 */
public record GetGuildEventFeedMessage() {}
