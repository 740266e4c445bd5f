/*
 * Gateway for a client acting as one user, identified by user(). Its default methods supply
 * user().id() to the per-user lookups inherited from Gateway. The guild and stat operations take
 * no user id at all.
 */
package net.cynovo.api.gateway;

import net.cynovo.common.GuildRank;
import net.cynovo.common.payload.GuildEvent;
import net.cynovo.common.payload.GuildMemberPayload;
import net.cynovo.common.payload.GuildPayload;
import net.cynovo.common.payload.SocialProfilePayload;
import net.cynovo.common.payload.UserPayload;

import org.bson.types.ObjectId;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface GameClientGateway extends Gateway {

    UserPayload user();

    /**
     * Delegates to Gateway.getSocialProfileFeed(ObjectId), so user() must return a payload whose
     * id is usable at call time.
     */
    default Flux<SocialProfilePayload> getSocialProfileFeed() {
        return getSocialProfileFeed(user().id());
    }

    default Mono<Integer> getStatValue(ObjectId statId) {
        return getStatValue(statId, user().id());
    }

    Flux<GuildEvent> getGuildEventFeed();

    Flux<GuildMemberPayload> getGuildMembers(ObjectId guildId);

    default Flux<GuildMemberPayload> getGuildMemberFeed() {
        return getGuildMemberFeed(user().id());
    }

    Flux<GuildMemberPayload> getGuildMemberFeed(ObjectId userId);

    Mono<GuildPayload> createGuild(String name, String tag);

    Mono<Void> deleteGuild();

    Mono<Void> sendGuildInvite(ObjectId userId);

    Mono<Void> acceptGuildInvite(ObjectId guildId);

    Mono<Void> declineGuildInvite(ObjectId guildId);

    Mono<Void> kickGuildMember(ObjectId userId);

    Mono<Void> renameGuild(String name);

    Mono<Void> transferGuildOwnership(ObjectId userId);

    Mono<Void> setGuildMemberRank(ObjectId userId, GuildRank rank);

    Mono<Void> leaveGuild();

    /**
     * Unlike the server variant, the target user is not passed and is left to the implementation.
     */
    Mono<Integer> incrementStatValue(ObjectId statId);

    Mono<Void> setStatValue(ObjectId statId, int value);
}
