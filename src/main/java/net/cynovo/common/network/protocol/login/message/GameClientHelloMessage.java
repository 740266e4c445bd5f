/*
 * Login message record with no fields and no encode or decode methods.
 */
package net.cynovo.common.network.protocol.login.message;

public record GameClientHelloMessage() {

}
