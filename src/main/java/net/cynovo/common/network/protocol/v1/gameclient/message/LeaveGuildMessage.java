package net.cynovo.common.network.protocol.v1.gameclient.message;

/**
 * Sent by the user when it wishes to leave the local guild.
 */
public record LeaveGuildMessage() {}
