package net.cynovo.api.gateway;

import java.time.Instant;

import net.cynovo.common.payload.PunishmentPayload;

import org.bson.types.ObjectId;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Gateway for a game server, which acts on behalf of any user and so takes explicit user ids.
 */
public interface GameServerGateway extends Gateway {

    Mono<Integer> incrementStatValue(ObjectId userId, ObjectId statId);

    Mono<Void> setStatValue(ObjectId userId, ObjectId statId, int value);

    Flux<PunishmentPayload> getActivePunishments(ObjectId userId);

    Flux<PunishmentPayload> getPunishmentFeed(ObjectId userId);

    /**
     * The punisher and the punished user are passed separately, so a server can record a
     * punishment issued by another user.
     */
    Mono<Void> punish(ObjectId punisherId, ObjectId userId, ObjectId ruleId, String reason, Instant activeUntil, PunishmentPayload.Type type);
}
