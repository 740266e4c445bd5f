/*
 * Extends the gateway contract for a client bound to one user. The default methods fill in
 * user().id() for the per-user lookups inherited from GatewayInterface. Guild, stat and
 * server-list operations are declared on top of those.
 */
package net.cynovo.sdk.interf;

import net.cynovo.common.GameProfile;
import net.cynovo.common.GameServerStatus;
import net.cynovo.common.Guild;
import net.cynovo.common.GuildEvent;
import net.cynovo.common.GuildMember;
import net.cynovo.common.GuildRank;
import net.cynovo.common.SocialProfile;
import net.cynovo.common.User;

import org.bson.types.ObjectId;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface GameClientInterface extends GatewayInterface {

    /**
     * Every default method here reads its user id from this value, so it must be non-null before
     * any of them is called.
     */
    User user();

    /**
     * Equivalent to calling the inherited getSocialProfileFeed with user().id().
     */
    default Flux<SocialProfile> getSocialProfileFeed() {
        return getSocialProfileFeed(user().id());
    }

    default Flux<GameProfile> getGameProfileFeed() {
        return getGameProfileFeed(user().id());
    }

    /**
     * Equivalent to getStatValue(statId, user().id()).
     */
    default Mono<Integer> getStatValue(ObjectId statId) {
        return getStatValue(statId, user().id());
    }

    Flux<GuildEvent> getGuildEventFeed();

    Flux<GuildMember> getGuildMembers(ObjectId guildId);

    /**
     * Passes user().id() to the overload below, which is declared here rather than in
     * GatewayInterface.
     */
    default Flux<GuildMember> getGuildMemberFeed() {
        return getGuildMemberFeed(user().id());
    }

    Flux<GuildMember> getGuildMemberFeed(ObjectId userId);

    Mono<Guild> createGuild(String name, String tag);

    /**
     * Guild operations such as deleteGuild, renameGuild and leaveGuild take no guild id.
     */
    Mono<Void> deleteGuild();

    Mono<Void> sendGuildInvite(ObjectId userId);

    Mono<Void> acceptGuildInvite(ObjectId guildId);

    Mono<Void> declineGuildInvite(ObjectId guildId);

    Mono<Void> kickGuildMember(ObjectId memberId);

    Mono<Void> renameGuild(String name);

    Mono<Void> transferGuildOwnership(ObjectId memberId);

    Mono<Void> setGuildMemberRank(ObjectId memberId, GuildRank guildRank);

    Mono<Void> leaveGuild();

    /**
     * Unlike the server-side version, no user id is passed here.
     */
    Mono<Integer> incrementStatValue(ObjectId statId);

    Mono<Void> setStatValue(ObjectId statId, int value);

    Flux<GameServerStatus> getGameServers();

}
