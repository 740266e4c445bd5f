/*
 * Field-less request; GameClientProtocol registers it at 0x21 through noop.
 */
package net.cynovo.common.network.protocol.gameclient.message;

public record LeaveGuildMessage() {}
