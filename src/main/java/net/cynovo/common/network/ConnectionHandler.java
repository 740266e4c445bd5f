/*
 * Callbacks for a connection's lifecycle and incoming payloads, where only getProtocol must be
 * supplied; load and unload do nothing by default and handlePayload returns an empty Mono. The
 * create factory builds a handler from a protocol and a function that receives every payload.
 */
package net.cynovo.common.network;

import java.util.function.BiFunction;

import net.cynovo.common.util.Protocol;

import org.reactivestreams.Publisher;

import reactor.core.publisher.Mono;

@FunctionalInterface
public interface ConnectionHandler {
    default void load(Connection connection) {
        // NOOP
    }

    default void unload(Connection connection) {
        // NOOP
    }

    default <T> Publisher<?> handlePayload(Connection connection, T payload) {
        return Mono.empty();
    }

    Protocol getProtocol();

    static ConnectionHandler create(
            Protocol protocol,
            BiFunction<Connection, Object, Publisher<?>> payloadHandler
    ) {
        return new ConnectionHandler() {
            @Override
            public <T> Publisher<?> handlePayload(Connection connection, T payload) {
                // The payload's type parameter is lost here, so the function receives it as
                // Object.
                return payloadHandler.apply(connection, payload);
            }

            @Override
            public Protocol getProtocol() {
                return protocol;
            }
        };
    }
}
