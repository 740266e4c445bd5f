package net.cynovo.common.network.protocol.v1.gameclient;

/**
 * Represents a message to stream events in the current guild
 */
public record GetGuildEventFeedMessage() {}
