/*
 * Game-server side of the gateway: stat and punishment calls become protocol messages sent over
 * the inherited connection. Replies are adapted to a Mono or Flux and cast to the expected type.
 * Unlike the game-client handler, every call names the target user explicitly, and no state beyond
 * the connection is kept.
 */
package net.cynovo.api.network.protocol.gameserver;

import java.time.Instant;

import net.cynovo.api.gateway.GameServerGateway;
import net.cynovo.api.network.protocol.common.CommonConnectionHandler;
import net.cynovo.common.network.Connection;
import net.cynovo.common.network.protocol.v1.gameserver.GameServerProtocol;
import net.cynovo.common.network.protocol.v1.gameserver.message.GetActivePunishmentsMessage;
import net.cynovo.common.network.protocol.v1.gameserver.message.GetPunishmentsFeedMessage;
import net.cynovo.common.network.protocol.v1.gameserver.message.IncrementStatValueMessage;
import net.cynovo.common.network.protocol.v1.gameserver.message.PunishMessage;
import net.cynovo.common.network.protocol.v1.gameserver.message.SetStatValueMessage;
import net.cynovo.common.payload.PunishmentPayload;
import net.cynovo.common.util.Protocol;

import org.bson.types.ObjectId;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public class GameServerConnectionHandler extends CommonConnectionHandler implements GameServerGateway {
    public GameServerConnectionHandler(Connection connection) {
        super(connection);
    }

    @Override
    public Protocol getProtocol() {
        return GameServerProtocol.INSTANCE;
    }

    @Override
    public Mono<Integer> incrementStatValue(ObjectId statId, ObjectId userId) {
        // Mono.from keeps only the first reply element and casts it to Integer; an empty reply
        // gives an empty Mono.
        return Mono.from(this.connection.send(new IncrementStatValueMessage(statId, userId))).cast(Integer.class);
    }

    @Override
    public Mono<Void> setStatValue(ObjectId statId, ObjectId userId, int value) {
        // Mono.when drops any reply elements, so callers learn only whether the update completed
        // or failed.
        return Mono.when(this.connection.send(new SetStatValueMessage(statId, userId, value)));
    }

    @Override
    public Flux<PunishmentPayload> getActivePunishments(ObjectId userId) {
        // A new request per call, streaming one PunishmentPayload per element; a reply of another
        // type errors the Flux.
        return Flux.from(this.connection.send(new GetActivePunishmentsMessage(userId))).cast(PunishmentPayload.class);
    }

    @Override
    public Flux<PunishmentPayload> getPunishmentFeed(ObjectId userId) {
        // A separate message from GetActivePunishmentsMessage, with elements cast the same way.
        return Flux.from(this.connection.send(new GetPunishmentsFeedMessage(userId))).cast(PunishmentPayload.class);
    }

    @Override
    public Mono<Void> punish(ObjectId userId, ObjectId punisherId, ObjectId serverId, String reason,
                             Instant expiresAt, PunishmentPayload.Type type) {
        // All six arguments go into one PunishMessage; the returned Mono completes or errors with
        // the reply and carries no value.
        return Mono.when(this.connection.send(new PunishMessage(userId, punisherId, serverId, reason, expiresAt, type)));
    }
}
