/*
 * Exposes game-server operations (stat changes, punishment queries and actions, status updates) as
 * reactive calls over the inherited shared connection. Each method wraps its arguments in a
 * protocol message, sends it, and adapts the reply publisher into a Mono or Flux of the expected
 * type, so results arrive only once subscribed.
 */
package net.cynovo.sdk.network.protocol.gameserver;

import java.time.Instant;

import net.cynovo.common.Punishment;
import net.cynovo.common.PunishmentType;
import net.cynovo.common.network.Connection;
import net.cynovo.common.network.protocol.v1.gameserver.GameServerProtocol;
import net.cynovo.common.network.protocol.v1.gameserver.GetActivePunishmentsMessage;
import net.cynovo.common.network.protocol.v1.gameserver.GetPunishmentsFeedMessage;
import net.cynovo.common.network.protocol.v1.gameserver.IncrementStatValueMessage;
import net.cynovo.common.network.protocol.v1.gameserver.PardonMessage;
import net.cynovo.common.network.protocol.v1.gameserver.PunishMessage;
import net.cynovo.common.network.protocol.v1.gameserver.SetStatValueMessage;
import net.cynovo.common.network.protocol.v1.gameserver.UpdateStatusMessage;
import net.cynovo.common.util.Protocol;
import net.cynovo.sdk.interf.GameServerInterface;
import net.cynovo.sdk.network.protocol.common.CommonConnectionHandler;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public class GameServerConnectionHandler extends CommonConnectionHandler implements GameServerInterface {
    public GameServerConnectionHandler(Connection connection) {
        super(connection);
    }

    @Override
    public Protocol getProtocol() {
        // Returns the shared game-server protocol singleton rather than a per-connection instance.
        return GameServerProtocol.INSTANCE;
    }

    @Override
    public Mono<Integer> incrementStatValue(ObjectId statId, ObjectId userId) {
        // Mono.from keeps only the first reply element and cancels the rest; cast errors with
        // ClassCastException if that reply is not an Integer.
        return Mono.from(this.connection.send(new IncrementStatValueMessage(statId, userId)))
                .cast(Integer.class);
    }

    @Override
    public Mono<Void> setStatValue(ObjectId statId, ObjectId userId, int value) {
        // Mono.when ignores any reply values and completes when the send publisher completes,
        // passing on its error if it fails.
        return Mono.when(this.connection.send(new SetStatValueMessage(statId, userId, value)));
    }

    @Override
    public Flux<Punishment> getActivePunishments(ObjectId userId) {
        // Flux.from relays every reply element, so the stream can hold zero or many punishments,
        // each cast to Punishment.
        return Flux.from(this.connection.send(new GetActivePunishmentsMessage(userId)))
                .cast(Punishment.class);
    }

    @Override
    public Flux<Punishment> getPunishmentFeed(ObjectId userId) {
        return Flux.from(this.connection.send(new GetPunishmentsFeedMessage(userId)))
                .cast(Punishment.class);
    }

    @Override
    public Mono<Punishment> punish(ObjectId userId, ObjectId punisherId, ObjectId serverId, String reason, Instant expiresAt, PunishmentType type) {
        // The arguments go into the message unchanged, and only the first reply is kept as the
        // resulting punishment.
        return Mono.from(this.connection.send(new PunishMessage(userId, punisherId, serverId, reason, expiresAt, type)))
                .cast(Punishment.class);
    }

    @Override
    public Mono<Void> updateStatus(String host, int port, @Nullable String gameId) {
        // gameId is marked nullable and is passed into the message as given, null included.
        return Mono.when(this.connection.send(new UpdateStatusMessage(host, port, gameId)));
    }

    @Override
    public Mono<Punishment> pardon(ObjectId userId, ObjectId punishmentId) {
        return Mono.from(this.connection.send(new PardonMessage(userId, punishmentId)))
                .cast(Punishment.class);
    }
}
