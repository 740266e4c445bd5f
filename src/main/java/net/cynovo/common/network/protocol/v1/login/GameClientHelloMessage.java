/*
 * Empty client hello message; LoginProtocol registers it at index 0 with no body bytes.
 */
package net.cynovo.common.network.protocol.v1.login;

public record GameClientHelloMessage() {
}
