/*
 * Per-side hooks: setup succeeds by default, and login works over a connection.
 */
package net.cynovo.connector;

import net.cynovo.common.network.Connection;

import reactor.core.publisher.Mono;

public interface ModDist {

	default boolean setup() {
		return true;
	}

	Mono<Void> login(Connection connection);

}
