package net.cynovo.common.network.protocol.v1.gameclient;

/**
 * Represents a message to delete
 * the current guild
 */
public record DeleteGuildMessage() {}
