/*
 * Callback that performs login over a given connection, returning a completion Mono.
 */
package net.cynovo.api.network;

import net.cynovo.common.network.Connection;

import reactor.core.publisher.Mono;

@FunctionalInterface
public interface LoginHandler {

    Mono<Void> login(final Connection connection);
}
