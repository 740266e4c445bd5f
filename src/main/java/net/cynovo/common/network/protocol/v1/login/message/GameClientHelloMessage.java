/*
 * Empty message record with no fields and no encode or decode methods of its own.
 */
package net.cynovo.common.network.protocol.v1.login.message;

public record GameClientHelloMessage() {
}
