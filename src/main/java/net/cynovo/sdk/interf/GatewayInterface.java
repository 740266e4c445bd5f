/*
 * Base contract shared by client and server gateways. It provides user lookup by ObjectId,
 * Minecraft name or Minecraft UUID, per-user feeds, role feeds, stat reads and a close signal.
 */
package net.cynovo.sdk.interf;

import java.util.UUID;

import net.cynovo.common.GameProfile;
import net.cynovo.common.Role;
import net.cynovo.common.SocialProfile;
import net.cynovo.common.User;
import net.cynovo.common.UserPresence;

import org.bson.types.ObjectId;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface GatewayInterface {

    Mono<User> getUser(ObjectId userId);

    Mono<ObjectId> getUserId(String minecraftName);

    /**
     * Resolves in two steps, name to id and then id to user. If the id lookup is empty, getUser is
     * never called and the result is empty.
     */
    default Mono<User> getUser(String minecraftName) {
        return getUserId(minecraftName).flatMap(this::getUser);
    }

    Mono<ObjectId> getUserId(UUID minecraftId);

    /**
     * Same two-step resolution keyed by UUID; the punish command relies on this to skip profiles
     * that have no user.
     */
    default Mono<User> getUser(UUID minecraftId) {
        return getUserId(minecraftId).flatMap(this::getUser);
    }

    Flux<UserPresence> getUserPresenceFeed(ObjectId userId);

    Flux<SocialProfile> getSocialProfileFeed(ObjectId userId);

    Flux<GameProfile> getGameProfileFeed(ObjectId userId);

    Flux<Role> getRoleFeed(ObjectId roleId);

    Mono<Integer> getStatValue(ObjectId statId, ObjectId userId);

    Mono<Void> onClose();

}
