package net.cynovo.common.network.protocol.v1.gameclient.message;

/**
 * Sent by the user when it wishes to delete the guild it owns.
 */
public record DeleteGuildMessage() {}
