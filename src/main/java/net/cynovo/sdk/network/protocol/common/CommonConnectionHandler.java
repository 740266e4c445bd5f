/*
 * Gives a gateway client cached, reactive lookups over one Connection, where each request is sent
 * as a protocol message and its reply is cast to the expected type. One-shot lookups go through
 * Caffeine async caches whose loaders send the request on the cache's executor. Live feeds are
 * kept in concurrent maps as one shared, replaying Flux per id. Subclasses reuse the protected
 * connection for their own requests.
 */
package net.cynovo.sdk.network.protocol.common;

import com.github.benmanes.caffeine.cache.AsyncLoadingCache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.time.Duration;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.cynovo.common.GameProfile;
import net.cynovo.common.Role;
import net.cynovo.common.SocialProfile;
import net.cynovo.common.User;
import net.cynovo.common.UserPresence;
import net.cynovo.common.network.Connection;
import net.cynovo.common.network.ConnectionHandler;
import net.cynovo.common.network.protocol.v1.common.GetRoleFeedMessage;
import net.cynovo.common.network.protocol.v1.common.GetSocialProfileFeedMessage;
import net.cynovo.common.network.protocol.v1.common.GetStatValueMessage;
import net.cynovo.common.network.protocol.v1.common.GetUserIdByMinecraftIdMessage;
import net.cynovo.common.network.protocol.v1.common.GetUserIdByMinecraftNameMessage;
import net.cynovo.common.network.protocol.v1.gameclient.GetUserMessage;
import net.cynovo.common.network.protocol.v1.gameclient.GetUserPresenceFeedMessage;
import net.cynovo.common.network.protocol.v1.gameserver.GetGameProfileFeed;
import net.cynovo.sdk.interf.GatewayInterface;

import org.bson.types.ObjectId;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

public abstract class CommonConnectionHandler implements ConnectionHandler, GatewayInterface {

    /**
     * Serves both as the idle expiry of the three lookup caches and as the time a shared feed
     * stays connected after its last subscriber leaves, so changing it shifts both.
     */
    public static final Duration CACHE_LIFETIME = Duration.ofMinutes(5);

    protected final Connection connection;

    //
    // Cache(s)
    //

    private final AsyncLoadingCache<String, ObjectId> userIdByMinecraftNameCache;
    /**
     * Lookup caches keyed by Minecraft name, Minecraft UUID and user id; an entry is dropped five
     * minutes after its last read, and Caffeine does not keep a failed load, so the next get sends
     * the request again.
     */
    private final AsyncLoadingCache<UUID, ObjectId> userIdByMinecraftIdCache;
    private final AsyncLoadingCache<ObjectId, User> userByIdCache;

    /**
     * One shared Flux per id; an entry removes itself when its shared upstream is cancelled, so a
     * later call builds and sends a new request.
     */
    private final Map<ObjectId, Flux<UserPresence>> userPresenceCache = new ConcurrentHashMap<>();
    private final Map<ObjectId, Flux<SocialProfile>> socialProfileCache = new ConcurrentHashMap<>();
    private final Map<ObjectId, Flux<GameProfile>> gameProfileCache = new ConcurrentHashMap<>();
    private final Map<ObjectId, Flux<Role>> roleCache = new ConcurrentHashMap<>();

    protected CommonConnectionHandler(Connection connection) {
        this.connection = connection;

        // Each loader turns the first reply into a future; subscribeOn runs the send on Caffeine's
        // executor, and a reply of another type fails the load with a ClassCastException.
        this.userByIdCache = Caffeine.newBuilder()
                .expireAfterAccess(CACHE_LIFETIME)
                .buildAsync((key, executor) ->
                        Mono.from(this.connection.send(new GetUserMessage(key)))
                                .cast(User.class)
                                .subscribeOn(Schedulers.fromExecutor(executor))
                                .toFuture());
        this.userIdByMinecraftNameCache = Caffeine.newBuilder()
                .expireAfterAccess(CACHE_LIFETIME)
                .buildAsync((key, executor) ->
                        Mono.from(this.connection.send(new GetUserIdByMinecraftNameMessage(key)))
                                .cast(ObjectId.class)
                                .subscribeOn(Schedulers.fromExecutor(executor))
                                .toFuture());
        this.userIdByMinecraftIdCache = Caffeine.newBuilder()
                .expireAfterAccess(CACHE_LIFETIME)
                .buildAsync((key, executor) ->
                        Mono.from(this.connection.send(new GetUserIdByMinecraftIdMessage(key)))
                                .cast(ObjectId.class)
                                .subscribeOn(Schedulers.fromExecutor(executor))
                                .toFuture());
    }

    /**
     * Drops only the social and game profile feeds, so the next call to those getters sends a
     * fresh request; subscribers already holding the old Flux keep it, and presence and role feeds
     * are left alone.
     */
    public void clearUserCaches(ObjectId userId) {
        this.socialProfileCache.remove(userId);
        this.gameProfileCache.remove(userId);
    }

    @Override
    public Mono<User> getUser(ObjectId userId) {
        // Concurrent calls for the same id share one pending future, so only one GetUserMessage is
        // sent while the entry lives.
        return Mono.fromFuture(this.userByIdCache.get(userId));
    }

    @Override
    public Mono<ObjectId> getUserId(UUID minecraftId) {
        return Mono.fromFuture(this.userIdByMinecraftIdCache.get(minecraftId));
    }

    @Override
    public Mono<ObjectId> getUserId(String minecraftName) {
        return Mono.fromFuture(this.userIdByMinecraftNameCache.get(minecraftName));
    }

    @Override
    public Flux<UserPresence> getUserPresenceFeed(ObjectId userId) {
        // The first caller builds the feed; replay(1) hands the latest presence to each later
        // subscriber, and refCount(1, CACHE_LIFETIME) subscribes upstream with the first
        // subscriber and cancels it once none have remained for five minutes, which triggers
        // doOnCancel and empties the map slot. Example: the last subscriber leaves, another
        // arrives three minutes later and reuses the same upstream; if none arrives within five
        // minutes, the next call starts over.
        return this.userPresenceCache.computeIfAbsent(userId, __ ->
                Flux.from(this.connection.send(new GetUserPresenceFeedMessage(userId)))
                        .cast(UserPresence.class)
                        .doOnCancel(() -> this.userPresenceCache.remove(userId))
                        .replay(1)
                        .refCount(1, CACHE_LIFETIME));
    }

    @Override
    public Flux<SocialProfile> getSocialProfileFeed(ObjectId userId) {
        // Same sharing and expiry as the presence feed, keyed by user id; clearUserCaches also
        // removes this entry.
        return this.socialProfileCache.computeIfAbsent(userId, __ ->
                Flux.from(this.connection.send(new GetSocialProfileFeedMessage(userId)))
                        .cast(SocialProfile.class)
                        .doOnCancel(() -> this.socialProfileCache.remove(userId))
                        .replay(1)
                        .refCount(1, CACHE_LIFETIME));
    }

    @Override
    public Flux<GameProfile> getGameProfileFeed(ObjectId userId) {
        return this.gameProfileCache.computeIfAbsent(userId, __ ->
                Flux.from(this.connection.send(new GetGameProfileFeed(userId)))
                        .cast(GameProfile.class)
                        .doOnCancel(() -> this.gameProfileCache.remove(userId))
                        .replay(1)
                        .refCount(1, CACHE_LIFETIME));
    }

    @Override
    public Flux<Role> getRoleFeed(ObjectId roleId) {
        // Keyed by role id rather than user id, so clearUserCaches never touches it.
        return this.roleCache.computeIfAbsent(roleId, __ ->
                Flux.from(this.connection.send(new GetRoleFeedMessage(roleId)))
                        .cast(Role.class)
                        .doOnCancel(() -> this.roleCache.remove(roleId))
                        .replay(1)
                        .refCount(1, CACHE_LIFETIME));
    }

    @Override
    public Mono<Integer> getStatValue(ObjectId statId, ObjectId userId) {
        // Not cached: each call builds its own request, and a reply that is not an Integer fails
        // the Mono.
        return Mono.from(this.connection.send(new GetStatValueMessage(statId, userId)))
                .cast(Integer.class);
    }

    @Override
    public Mono<Void> onClose() {
        // Completes when the underlying connection closes, so callers can tie cleanup to it.
        return this.connection.onClose();
    }
}
