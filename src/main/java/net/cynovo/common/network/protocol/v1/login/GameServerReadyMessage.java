/*
 * Empty ready message with no body bytes, registered at index 5.
 */
package net.cynovo.common.network.protocol.v1.login;

public record GameServerReadyMessage() {

}
