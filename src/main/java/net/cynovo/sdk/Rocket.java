package net.cynovo.sdk;

import java.util.Objects;
import java.util.Optional;

import net.cynovo.common.network.Connection;
import net.cynovo.sdk.interf.GameClientInterface;
import net.cynovo.sdk.interf.GameServerInterface;
import net.cynovo.sdk.interf.GatewayInterface;
import net.cynovo.api.network.ConnectionManager;

import org.jetbrains.annotations.ApiStatus;

import reactor.core.publisher.Flux;

/**
 * Static utility to obtain the active {@link GatewayInterface}
 */
public class Rocket {

    /**
     * Stays null until setConnectionManager is called; every lookup below fails with a
     * NullPointerException before then.
     */
    private static ConnectionManager connectionManager;

    /**
     * Internal method for setting connection manager instance.
     *
     * @param connectionManager The connection manager
     *
     * @see #getInterfaceFeed(Class)
     * @see #getInterface(Class)
     */
    @ApiStatus.Internal
    public static void setConnectionManager(ConnectionManager connectionManager) {
        Rocket.connectionManager = connectionManager;
    }

    /**
     * Subscribe to the feed of {@link GameClientInterface} instances.
     *
     * @return A {@link Flux} of {@link GameClientInterface} instances
     */
    public static Flux<GameClientInterface> gameClientInterfaceFeed() {
        return getInterfaceFeed(GameClientInterface.class);
    }

    /**
     * Subscribe to the feed of {@link GameServerInterface} instances.
     *
     * @return A {@link Flux} of {@link GameServerInterface} instances
     */
    public static Flux<GameServerInterface> gameServerInterfaceFeed() {
        return getInterfaceFeed(GameServerInterface.class);
    }

    /**
     * Maps each connection to its handler and keeps only the handlers of the requested interface
     * type, so connections of the other kind are skipped.
     */
    private static <I extends GatewayInterface> Flux<I> getInterfaceFeed(Class<I> clazz) {
        Objects.requireNonNull(connectionManager, "connectionManager cannot be null");
        return connectionManager.getConnectionFeed()
                .map(Connection::getConnectionHandler)
                .ofType(clazz);
    }

    /**
     * Get the current game client interface, if available.
     *
     * @return The current game client interface, if available.
     */
    public static Optional<GameClientInterface> gameClientInterface() {
        return getInterface(GameClientInterface.class);
    }

    /**
     * Get the current game server interface, if available.
     *
     * @return The current game server interface, if available.
     */
    public static Optional<GameServerInterface> gameServerInterface() {
        return getInterface(GameServerInterface.class);
    }

    /**
     * Empty when there is no current connection, or when its handler is not of the requested
     * interface type.
     */
    private static <I extends GatewayInterface> Optional<I> getInterface(Class<I> clazz) {
        Objects.requireNonNull(connectionManager, "connectionManager cannot be null");
        return connectionManager.getConnection()
                .map(Connection::getConnectionHandler)
                .filter(clazz::isInstance)
                .map(clazz::cast);
    }

}
