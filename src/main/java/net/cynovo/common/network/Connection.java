/*
 * A closeable link that holds a replaceable ConnectionHandler and sends data as a Publisher;
 * sending a single object wraps it in a one-element Mono.
 */
package net.cynovo.common.network;

import io.rsocket.Closeable;

import org.reactivestreams.Publisher;

import reactor.core.publisher.Mono;

public interface Connection extends Closeable {
    ConnectionHandler getConnectionHandler();

    void loadConnectionHandler(ConnectionHandler connectionHandler);

    default Publisher<?> send(Object data) {
        return this.send(Mono.just(data));
    }

    Publisher<?> send(Publisher<?> data);
}
