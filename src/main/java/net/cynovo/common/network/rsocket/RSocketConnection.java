/*
 * Adapts one RSocket link to the Connection interface. send turns messages into payloads with the
 * loaded handler's protocol, passes them to requestChannel on the peer's RSocket, and decodes the
 * replies. Channels the peer opens go through InboundRSocket, which decodes each payload, hands it
 * to handlePayload, and encodes whatever the handler emits. Both directions read
 * connectionHandler, so a handler must be loaded before any channel is used.
 */
package net.cynovo.common.network.rsocket;

import io.rsocket.Payload;
import io.rsocket.RSocket;
import io.rsocket.RSocketErrorException;
import io.rsocket.exceptions.CustomRSocketException;
import io.rsocket.util.ByteBufPayload;

import java.util.function.Supplier;

import net.cynovo.common.ErrorCode;
import net.cynovo.common.RocketException;
import net.cynovo.common.network.Connection;
import net.cynovo.common.network.ConnectionHandler;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

class RSocketConnection implements Connection {

  private static final Logger logger = LoggerFactory.getLogger(RSocketConnection.class);
  private final RSocket outboundHandler;
  /**
   * Not final because loadConnectionHandler replaces it. The pipelines read it when they are
   * assembled, and InboundRSocket also reads it for each payload.
   */
  private ConnectionHandler connectionHandler;

  public RSocketConnection(RSocket outboundHandler) {
    this.outboundHandler = outboundHandler;
  }

  /**
   * Returns a factory rather than an instance; the bootstrapper calls it through Mono.fromSupplier
   * to build one InboundRSocket per socket.
   */
  Supplier<RSocket> inboundRSocket() {
    return InboundRSocket::new;
  }

  @Override
  public ConnectionHandler getConnectionHandler() {
    return this.connectionHandler;
  }

  @Override
  public void loadConnectionHandler(ConnectionHandler connectionHandler) {
    // The previous handler is unloaded before the new one is stored and loaded, so only one
    // handler is loaded at a time. A null argument throws NullPointerException from load after the
    // old handler has already been unloaded.
    if (this.connectionHandler != null) {
      this.connectionHandler.unload(this);
    }

    this.connectionHandler = connectionHandler;
    this.connectionHandler.load(this);
  }

  @Override
  public Publisher<?> send(Publisher<?> dataPublisher) {
    // transformDeferred runs these steps on each subscription, so the null-handler checks and
    // protocol lookups happen at subscribe time, not when send is called.
    return Flux.from(dataPublisher)
            .transformDeferred(this::processOutbound)
            .transformDeferred(this.outboundHandler::requestChannel)
            .transformDeferred(this::processInbound);
  }

  @Override
  public Mono<Void> onClose() {
    return this.outboundHandler.onClose();
  }

  @Override
  public void dispose() {
    this.outboundHandler.dispose();
  }

  private Publisher<?> processInbound(Flux<Payload> payloads) {
    // The protocol is looked up once here and then used for every payload in the flux.
    if (this.connectionHandler == null) {
      throw new IllegalStateException("connectionHandler cannot be null");
    }
    // decodeAndRelease releases the sliced data buffer even when decode throws.
    // CustomRSocketException errors from the peer are turned back into RocketException.
    return payloads.map(Payload::sliceData)
            .map(this.connectionHandler.getProtocol()::decodeAndRelease)
            .onErrorMap(CustomRSocketException.class, RocketException::fromRSocketException);
  }

  private Flux<Payload> processOutbound(Flux<?> dataPublisher) {
    if (this.connectionHandler == null) {
      throw new IllegalStateException("connectionHandler cannot be null");
    }
    // The RocketException mapping runs before the catch-all, and the catch-all only takes errors
    // that are not RSocketErrorException. A RocketException is logged only for
    // INTERNAL_SERVER_EXCEPTION. Any other failure is logged and wrapped as an
    // INTERNAL_SERVER_EXCEPTION RocketException carrying the original message.
    return dataPublisher.map(this.connectionHandler.getProtocol()::encode)
            .doOnError(RocketException.class, (error) -> {
              if (error.getError() == ErrorCode.INTERNAL_SERVER_EXCEPTION) {
                logger.error("Internal server error", error);
              }
            })
            .onErrorMap(RocketException.class, RocketException::toRSocketException)
            .onErrorMap(error -> !(error instanceof RSocketErrorException), (error) -> {
              logger.error("Unhandled outgoing exception", error);
              return new RocketException(ErrorCode.INTERNAL_SERVER_EXCEPTION, error.getMessage());
            })
            .map(ByteBufPayload::create);
  }

  /**
   * Only requestChannel is overridden; the other RSocket request types use the interface defaults.
   */
  private class InboundRSocket implements RSocket {
    @Override
    public Flux<Payload> requestChannel(Publisher<Payload> payloads) {
      return Flux.from(payloads)
              .transformDeferred(RSocketConnection.this::processInbound)
              .flatMap(payload -> RSocketConnection.this.connectionHandler.handlePayload(RSocketConnection.this, payload))
              .transformDeferred(RSocketConnection.this::processOutbound);
    }
  }
}
