/*
 * Operations shared by client and server gateways: looking up users, following per-user and
 * per-role feeds, and reading stat values. Lookups by Minecraft name or UUID resolve to an
 * ObjectId first and then fetch the user by that id.
 */
package net.cynovo.api.gateway;

import java.util.UUID;

import net.cynovo.common.payload.GameProfilePayload;
import net.cynovo.common.payload.RolePayload;
import net.cynovo.common.payload.SocialProfilePayload;
import net.cynovo.common.payload.UserPayload;
import net.cynovo.common.payload.UserPresencePayload;

import org.bson.types.ObjectId;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface Gateway {

    Mono<UserPayload> getUser(ObjectId userId);

    Mono<ObjectId> getUserId(String minecraftName);

    default Mono<UserPayload> getUser(String minecraftName) {
        // Because of flatMap, an empty id lookup yields an empty user Mono without calling
        // getUser, and an error in the lookup passes straight through.
        return getUserId(minecraftName).flatMap(this::getUser);
    }

    Mono<ObjectId> getUserId(UUID minecraftId);

    default Mono<UserPayload> getUser(UUID minecraftId) {
        return getUserId(minecraftId).flatMap(this::getUser);
    }

    Flux<UserPresencePayload> getUserPresenceFeed(ObjectId userId);

    Flux<SocialProfilePayload> getSocialProfileFeed(ObjectId userId);

    Flux<GameProfilePayload> getGameProfileFeed(ObjectId userId);

    Flux<RolePayload> getRoleFeed(ObjectId roleId);

    Mono<Integer> getStatValue(ObjectId statId, ObjectId userId);

    Mono<Void> onClose();
}
