/*
 * Connects RSocket sockets to RSocketConnection on the server side and the client side. On each
 * side the peer's RSocket becomes the outbound handler of a new RSocketConnection. The side
 * answers with that connection's InboundRSocket, so either end can open channels to the other.
 */
package net.cynovo.common.network.rsocket;

import io.rsocket.Payload;
import io.rsocket.SocketAcceptor;
import io.rsocket.core.RSocketConnector;
import io.rsocket.transport.ClientTransport;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.cynovo.common.network.Connection;

import reactor.core.publisher.Mono;

public class RSocketBootstrapper {

  public static SocketAcceptor createServerSocketAcceptor(BiConsumer<Connection, Payload> connectionAcceptor) {
    // For each accepted socket, connectionAcceptor gets the new connection and the setup payload
    // before the inbound RSocket is built. This lets it load a connection handler first.
    return (setupPayload, outboundHandler) -> Mono.just(outboundHandler)
            .map(RSocketConnection::new)
            .doOnSuccess((connection) -> connectionAcceptor.accept(connection, setupPayload))
            .map(RSocketConnection::inboundRSocket)
            .flatMap(Mono::fromSupplier);
  }

  public static Mono<Connection> connect(Supplier<RSocketConnector> connector, ClientTransport clientTransport) {
    // Deferring means each subscription calls the supplier and makes a new future, so subscribing
    // again opens a new connection.
    return Mono.defer(() -> {
      // The connection only exists inside the acceptor callback, so this future carries it out.
      // The returned Mono emits it once connect has completed.
      CompletableFuture<RSocketConnection> connection = new CompletableFuture<>();
      return connector.get().acceptor((setup, outboundHandler) -> Mono.just(outboundHandler)
                      .map(RSocketConnection::new)
                      .doOnNext(connection::complete)
                      .map(RSocketConnection::inboundRSocket)
                      .flatMap(Mono::fromSupplier))
              .connect(clientTransport)
              .then(Mono.fromFuture(connection));
    });
  }
}
