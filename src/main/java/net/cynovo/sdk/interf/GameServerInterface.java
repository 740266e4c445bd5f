/*
 * Extends the gateway contract with server-side operations: stat updates for any user, punishment
 * queries and issuing, pardons, and status reporting.
 */
package net.cynovo.sdk.interf;

import java.time.Instant;

import net.cynovo.common.Punishment;
import net.cynovo.common.PunishmentType;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface GameServerInterface extends GatewayInterface {

    Mono<Integer> incrementStatValue(ObjectId statId, ObjectId userId);

    Mono<Void> setStatValue(ObjectId statId, ObjectId userId, int value);

    Flux<Punishment> getActivePunishments(ObjectId userId);

    Flux<Punishment> getPunishmentFeed(ObjectId userId);

    /**
     * Context, reason and expires may be null. The punish command always passes a null context,
     * and passes a null reason or expiry when either is omitted.
     */
    Mono<Punishment> punish(ObjectId punished, ObjectId punisher, @Nullable ObjectId context, @Nullable String reason, @Nullable Instant expires, PunishmentType type);

    /**
     * The punisher id comes first and the punishment id second.
     */
    Mono<Punishment> pardon(ObjectId punisher, ObjectId punishment);

    Mono<Void> updateStatus(String host, int port, @Nullable String gameId);

}
