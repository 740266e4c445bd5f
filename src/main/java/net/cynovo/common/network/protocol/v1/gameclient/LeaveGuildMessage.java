/*
 * Fieldless request record, registered under 0x1B with only its constructor.
 */
package net.cynovo.common.network.protocol.v1.gameclient;

public record LeaveGuildMessage() {}
