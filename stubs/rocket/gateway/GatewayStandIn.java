// Stand-in for the Rocket gateway, a game's server that is not had here. It listens on loopback
// with the project's own RSocketBootstrapper and speaks the project's own protocols: the
// handshake, then login, then the game server or game client protocol. Every answer is computed
// from the request and an in-memory store seeded from a small JSON file (see Store).
package rocket.gateway;

import io.rsocket.core.RSocketServer;
import io.rsocket.transport.netty.server.CloseableChannel;
import io.rsocket.transport.netty.server.TcpServerTransport;

import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.cynovo.common.ErrorCode;
import net.cynovo.common.GatewayVersion;
import net.cynovo.common.User;
import net.cynovo.common.network.Connection;
import net.cynovo.common.network.ConnectionHandler;
import net.cynovo.common.network.protocol.handshake.HandshakeMessage;
import net.cynovo.common.network.protocol.handshake.HandshakeProtocol;
import net.cynovo.common.network.protocol.v1.gameclient.GameClientProtocol;
import net.cynovo.common.network.protocol.v1.gameserver.GameServerProtocol;
import net.cynovo.common.network.protocol.v1.login.GameClientHelloMessage;
import net.cynovo.common.network.protocol.v1.login.GameClientLoginMessage;
import net.cynovo.common.network.protocol.v1.login.GameClientReadyMessage;
import net.cynovo.common.network.protocol.v1.login.GameClientSecretMessage;
import net.cynovo.common.network.protocol.v1.login.GameServerLoginMessage;
import net.cynovo.common.network.protocol.v1.login.GameServerReadyMessage;
import net.cynovo.common.network.protocol.v1.login.LoginProtocol;
import net.cynovo.common.network.rsocket.RSocketBootstrapper;

import reactor.core.Disposable;
import reactor.core.publisher.Mono;

public class GatewayStandIn {
    public static final int DEFAULT_PORT = 7420;
    private static final SecureRandom random = new SecureRandom();

    /** Arguments: the seed file, then optionally the port. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        start(new Store(Path.of(args[0])), port);
        System.out.println("Gateway stand-in listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /** Disposing the result stops listening and closes every connection. */
    public static Disposable start(Store store, int port) {
        List<Connection> connections = new CopyOnWriteArrayList<>();
        CloseableChannel channel = RSocketServer.create(RSocketBootstrapper.createServerSocketAcceptor((connection, setup) -> {
                    connections.add(connection);
                    connection.loadConnectionHandler(handshake(store));
                }))
                .bind(TcpServerTransport.create("127.0.0.1", port))
                .block();
        return () -> {
            channel.dispose();
            connections.forEach(Connection::dispose);
        };
    }

    private static ConnectionHandler handshake(Store store) {
        return ConnectionHandler.create(HandshakeProtocol.INSTANCE, (connection, payload) -> {
            if (payload instanceof HandshakeMessage message && message.version() == GatewayVersion.V1) {
                connection.loadConnectionHandler(login(store));
                return Mono.empty();
            }
            return ErrorCode.BAD_REQUEST.toMono();
        });
    }

    private static ConnectionHandler login(Store store) {
        return ConnectionHandler.create(LoginProtocol.INSTANCE, (connection, payload) -> {
            if (payload instanceof GameClientHelloMessage) {
                byte[] secret = new byte[16];
                random.nextBytes(secret);
                return Mono.just(new GameClientSecretMessage(secret));
            }
            if (payload instanceof GameServerLoginMessage message) {
                if (!store.checkServer(message.id(), message.token())) {
                    return ErrorCode.BAD_CREDENTIALS.toMono();
                }
                connection.loadConnectionHandler(new Session(store, GameServerProtocol.INSTANCE, null));
                return Mono.just(new GameServerReadyMessage());
            }
            if (payload instanceof GameClientLoginMessage message) {
                if (!store.projectId().equals(message.projectId())) {
                    return ErrorCode.BAD_CREDENTIALS.toMono();
                }
                User user = store.login(message.username());
                connection.loadConnectionHandler(new Session(store, GameClientProtocol.INSTANCE, user));
                connection.onClose().doFinally(signal -> store.setOnline(user.id(), false)).subscribe();
                return Mono.just(new GameClientReadyMessage(user));
            }
            return ErrorCode.BAD_REQUEST.toMono();
        });
    }

    /** A logged-in connection: a game server's (no user) or a game client's (its user). */
    record Session(Store store, net.cynovo.common.util.Protocol protocol, User user) implements ConnectionHandler {
        @Override
        public net.cynovo.common.util.Protocol getProtocol() {
            return protocol;
        }

        @Override
        public <T> org.reactivestreams.Publisher<?> handlePayload(Connection connection, T payload) {
            return Requests.dispatcher.handlePayload(this, payload);
        }
    }
}
