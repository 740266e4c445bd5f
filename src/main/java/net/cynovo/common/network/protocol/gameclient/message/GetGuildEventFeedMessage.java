/*
 * Field-less request; GameClientProtocol registers it at 0x0A through noop.
 */
package net.cynovo.common.network.protocol.gameclient.message;

public record GetGuildEventFeedMessage() {}
