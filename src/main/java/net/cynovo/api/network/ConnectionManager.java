/*
 * Keeps a reconnecting link to the Rocket service. Each attempt resolves the service address,
 * opens an RSocket TCP connection, runs the handshake and then login, and records the result. It
 * then waits for the connection to close before trying again. Connections are published both
 * through a replaying feed and through a nullable field that getConnection reads, and nothing is
 * emitted until init is called.
 */
package net.cynovo.api.network;

import io.rsocket.Closeable;
import io.rsocket.core.RSocketConnector;
import io.rsocket.transport.netty.client.TcpClientTransport;

import java.net.ConnectException;
import java.nio.channels.ClosedChannelException;
import java.time.Duration;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import net.cynovo.api.exception.GatewayUnavailableException;
import net.cynovo.api.util.ServiceRecord;
import net.cynovo.common.GatewayVersion;
import net.cynovo.common.network.Connection;
import net.cynovo.common.network.protocol.handshake.HandshakeProtocol;
import net.cynovo.common.network.protocol.handshake.HandshakeMessage;
import net.cynovo.common.network.protocol.v1.login.LoginProtocol;
import net.cynovo.common.network.rsocket.RSocketBootstrapper;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.publisher.Sinks;
import reactor.core.scheduler.Schedulers;
import reactor.netty.tcp.TcpClient;
import reactor.retry.Repeat;

public class ConnectionManager {

    private static final Logger logger = LoggerFactory.getLogger(ConnectionManager.class);
    /**
     * Replays only the latest connection, so a late subscriber still receives it; nothing resets
     * the sink when that connection closes.
     */
    private final Sinks.Many<Connection> connectionFeed = Sinks.many().replay().latest();
    private final Supplier<String> serviceName;
    private final Function<Connection, Mono<Void>> loginHandler;
    @Nullable
    private Connection connection;

    public ConnectionManager(final Supplier<String> serviceName, final Function<Connection, Mono<Void>> loginHandler) {
        this.serviceName = serviceName;
        this.loginHandler = loginHandler;
    }

    /**
     * Refused connections and closed channels become GatewayUnavailableException, are logged and
     * turned into completion, so repeatWhen reconnects. Any other error, including a login
     * failure, is logged and ends the loop. A normal close, or a service name that resolves to
     * nothing, also completes and triggers a repeat. There are at most 10 repeats, with delays
     * doubling from 10 seconds up to a 2 minute cap.
     */
    public void init() {
        // subscribeOn moves the supplier, address resolution and connect work onto a bounded
        // elastic worker, so init returns at once.
        connect()
                .onErrorMap(ConnectException.class, GatewayUnavailableException::new)
                .doOnNext(this::connected)
                .flatMap(Closeable::onClose)
                // A normal close clears the connection too, so getConnection stops returning it.
                .doOnSuccess(ignored -> this.connection = null)
                .onErrorMap(ClosedChannelException.class, GatewayUnavailableException::new)
                .doOnError(this::connectionError)
                .onErrorResume(GatewayUnavailableException.class, __ -> Mono.empty())
                .repeatWhen(Repeat.times(10).exponentialBackoff(Duration.ofSeconds(10), Duration.ofMinutes(2)))
                .subscribeOn(Schedulers.boundedElastic())
                .subscribe();
    }

    /**
     * Clears the connection after any failure, so getConnection then returns empty.
     */
    private void connectionError(Throwable error) {
        if (error instanceof GatewayUnavailableException) {
            logger.info("Gateway unavailable: {}", error.getMessage());
        } else {
            logger.error("Connection error", error);
        }
        this.connection = null;
    }

    /**
     * Emits before the field is set, so a feed subscriber can briefly find getConnection still
     * empty.
     */
    private void connected(final Connection connection) {
        logger.info("Connected to Rocket");
        this.connectionFeed.tryEmitNext(connection);
        this.connection = connection;
    }

    /**
     * The connection is emitted only after the handshake send completes and then after
     * loginHandler's Mono completes. Each protocol handler is loaded before the step that depends
     * on it.
     */
    private Mono<Connection> connect() {
        return Mono.fromSupplier(serviceName)
                .map(ServiceRecord::resolve)
                .flatMap(Mono::justOrEmpty)
                .doOnNext(serviceRecord -> logger.info("Connecting to Rocket @ {}:{}", serviceRecord.host(), serviceRecord.port()))
                .flatMap(serviceRecord -> RSocketBootstrapper.connect(
                        RSocketConnector::create,
                        TcpClientTransport.create(
                                TcpClient.create()
                                        .remoteAddress(serviceRecord::toInetSocketAddress))))
                // Make sure the handshake is complete
                .doOnNext(connection -> connection.loadConnectionHandler(() -> HandshakeProtocol.INSTANCE))
                .delayUntil(connection -> connection.send(new HandshakeMessage(GatewayVersion.V1)))
                // Try to log in
                .doOnNext(connection -> connection.loadConnectionHandler(() -> LoginProtocol.INSTANCE))
                .delayUntil(this.loginHandler);
    }

    public Flux<Connection> getConnectionFeed() {
        return this.connectionFeed.asFlux();
    }

    public Optional<Connection> getConnection() {
        return Optional.ofNullable(this.connection);
    }
}
