/*
 * Static access point that exposes the current connection's handler as a typed game client or game
 * server gateway. A ConnectionManager must be installed through setConnectionManager before any
 * getter runs, or every getter throws NullPointerException. The feed getters follow every
 * connection the manager emits, while the Optional getters look only at the connection it holds
 * right now.
 */
package net.cynovo.api;

import java.util.Objects;
import java.util.Optional;

import net.cynovo.api.gateway.GameClientGateway;
import net.cynovo.api.gateway.GameServerGateway;
import net.cynovo.api.network.ConnectionManager;
import net.cynovo.common.network.Connection;

import org.jetbrains.annotations.ApiStatus;

import reactor.core.publisher.Flux;

public class Rocket {

    private static ConnectionManager connectionManager;

    @ApiStatus.Internal
    public static void setConnectionManager(final ConnectionManager connectionManager) {
        Rocket.connectionManager = connectionManager;
    }

    /**
     * Maps each emitted connection to its handler and keeps only handlers implementing
     * GameClientGateway; a handler of another type is skipped rather than ending the feed.
     */
    public static Flux<GameClientGateway> getGameClientGatewayFeed() {
        Objects.requireNonNull(connectionManager, "connectionManager cannot be null");
        return connectionManager.getConnectionFeed()
                .map(Connection::getConnectionHandler)
                .ofType(GameClientGateway.class);
    }

    public static Flux<GameServerGateway> getGameServerGatewayFeed() {
        Objects.requireNonNull(connectionManager, "connectionManager cannot be null");
        return connectionManager.getConnectionFeed()
                .map(Connection::getConnectionHandler)
                .ofType(GameServerGateway.class);
    }

    /**
     * Empty when the manager holds no connection or when that connection's handler is not a
     * GameClientGateway.
     */
    public static Optional<GameClientGateway> getGameClientGateway() {
        Objects.requireNonNull(connectionManager, "connectionManager cannot be null");
        return connectionManager.getConnection()
                .map(Connection::getConnectionHandler)
                .filter(GameClientGateway.class::isInstance)
                .map(GameClientGateway.class::cast);
    }

    public static Optional<GameServerGateway> getGameServerGateway() {
        Objects.requireNonNull(connectionManager, "connectionManager cannot be null");
        return connectionManager.getConnection()
                .map(Connection::getConnectionHandler)
                .filter(GameServerGateway.class::isInstance)
                .map(GameServerGateway.class::cast);
    }
}
