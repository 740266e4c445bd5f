/*
 * Gateway for a game server, which names the affected user explicitly on each call to write stat
 * values and to read or issue punishments.
 */
package net.cynovo.api.gateway;

import java.time.Instant;

import net.cynovo.common.payload.PunishmentPayload;

import org.bson.types.ObjectId;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface GameServerGateway extends Gateway {

    Mono<Integer> incrementStatValue(ObjectId statId, ObjectId userId);

    Mono<Void> setStatValue(ObjectId statId, ObjectId userId, int value);

    Flux<PunishmentPayload> getActivePunishments(ObjectId userId);

    Flux<PunishmentPayload> getPunishmentFeed(ObjectId userId);

    /**
     * The punisher, the server and the expiry time are all passed in by the caller.
     */
    Mono<Void> punish(ObjectId userId, ObjectId punisherId, ObjectId serverId, String reason, Instant expiresAt, PunishmentPayload.Type type);
}
