/*
 * Shared base for gateway handlers that implements the common Gateway calls by sending request
 * messages over one Connection. One-shot lookups go through Caffeine async loading caches that
 * send a request, cast the single reply and expire five minutes after last access. Feeds are
 * shared per key through concurrent maps. Each entry replays its latest value to new subscribers
 * and keeps one upstream request open while anyone listens, plus a five minute grace period. Stat
 * values are not cached, so each call sends a fresh request.
 */
package net.cynovo.api.network.protocol.common;

import com.github.benmanes.caffeine.cache.AsyncLoadingCache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.time.Duration;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.cynovo.api.gateway.Gateway;
import net.cynovo.common.network.Connection;
import net.cynovo.common.network.ConnectionHandler;
import net.cynovo.common.network.protocol.v1.common.message.GetRoleFeedMessage;
import net.cynovo.common.network.protocol.v1.common.message.GetSocialProfileFeedMessage;
import net.cynovo.common.network.protocol.v1.common.message.GetStatValueMessage;
import net.cynovo.common.network.protocol.v1.common.message.GetUserIdByMinecraftIdMessage;
import net.cynovo.common.network.protocol.v1.common.message.GetUserIdByMinecraftNameMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.GetUserMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.GetUserPresenceFeedMessage;
import net.cynovo.common.network.protocol.v1.gameserver.message.GetGameProfileFeed;
import net.cynovo.common.payload.GameProfilePayload;
import net.cynovo.common.payload.RolePayload;
import net.cynovo.common.payload.SocialProfilePayload;
import net.cynovo.common.payload.UserPayload;
import net.cynovo.common.payload.UserPresencePayload;

import org.bson.types.ObjectId;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

public abstract class CommonConnectionHandler implements ConnectionHandler, Gateway {

    /**
     * Serves both as the access-expiry time of the lookup caches and as the refCount grace period
     * of the shared feeds.
     */
    public static final Duration CACHE_LIFETIME = Duration.ofMinutes(5);
    protected final Connection connection;
    private final AsyncLoadingCache<String, ObjectId> userIdByMinecraftNameCache;
    private final AsyncLoadingCache<UUID, ObjectId> userIdByMinecraftIdCache;
    private final AsyncLoadingCache<ObjectId, UserPayload> userByIdCache;
    /**
     * Holds at most one shared Flux per key, and doOnCancel removes the entry once its upstream is
     * cancelled.
     */
    private final Map<ObjectId, Flux<UserPresencePayload>> userPresenceCache = new ConcurrentHashMap<>();
    private final Map<ObjectId, Flux<SocialProfilePayload>> socialProfileCache = new ConcurrentHashMap<>();
    private final Map<ObjectId, Flux<GameProfilePayload>> gameProfileCache = new ConcurrentHashMap<>();
    private final Map<ObjectId, Flux<RolePayload>> roleCache = new ConcurrentHashMap<>();

    protected CommonConnectionHandler(final Connection connection) {
        this.connection = connection;
        // Each loader sends one message on Caffeine's executor and turns the reply into a future.
        // A reply of another type fails with ClassCastException. Caffeine discards failed or
        // null-valued futures, so a later get retries instead of caching the failure.
        this.userByIdCache = Caffeine.newBuilder()
                .expireAfterAccess(CACHE_LIFETIME)
                .buildAsync((key, executor) -> Mono.from(this.connection.send(new GetUserMessage(key)))
                        .cast(UserPayload.class)
                        .subscribeOn(Schedulers.fromExecutor(executor))
                        .toFuture());
        this.userIdByMinecraftNameCache = Caffeine.newBuilder()
                .expireAfterAccess(CACHE_LIFETIME)
                .buildAsync((key, executor) -> Mono.from(this.connection.send(new GetUserIdByMinecraftNameMessage(key)))
                        .cast(ObjectId.class)
                        .subscribeOn(Schedulers.fromExecutor(executor))
                        .toFuture());
        this.userIdByMinecraftIdCache = Caffeine.newBuilder()
                .expireAfterAccess(CACHE_LIFETIME)
                .buildAsync((key, executor) -> Mono.from(this.connection.send(new GetUserIdByMinecraftIdMessage(key)))
                        .cast(ObjectId.class)
                        .subscribeOn(Schedulers.fromExecutor(executor))
                        .toFuture());
    }

    @Override
    public Mono<UserPayload> getUser(ObjectId userId) {
        // Callers asking for the same id within the lifetime share one future, so only one
        // GetUserMessage is sent. An empty reply completes the future with null, and this Mono
        // then completes empty.
        return Mono.fromFuture(this.userByIdCache.get(userId));
    }

    @Override
    public Mono<ObjectId> getUserId(UUID minecraftId) {
        return Mono.fromFuture(this.userIdByMinecraftIdCache.get(minecraftId));
    }

    @Override
    public Mono<ObjectId> getUserId(final String minecraftName) {
        return Mono.fromFuture(this.userIdByMinecraftNameCache.get(minecraftName));
    }

    @Override
    public Flux<UserPresencePayload> getUserPresenceFeed(ObjectId userId) {
        // computeIfAbsent on the ConcurrentHashMap makes concurrent callers share a single Flux.
        // Example: two subscribers to the same user send one GetUserPresenceFeedMessage, and the
        // second receives the latest presence at once. If both cancel, the upstream stays open for
        // five minutes. A resubscribe within that time reuses it, otherwise it is cancelled, the
        // entry is removed and the next call sends a new request.
        return this.userPresenceCache.computeIfAbsent(userId, __ ->
                Flux.from(this.connection.send(new GetUserPresenceFeedMessage(userId)))
                        .cast(UserPresencePayload.class)
                        // Purge the cache once the shared feed is cancelled
                        .doOnCancel(() -> this.userPresenceCache.remove(userId))
                        .replay(1)
                        .refCount(1, CACHE_LIFETIME));
    }

    @Override
    public Flux<SocialProfilePayload> getSocialProfileFeed(ObjectId userId) {
        // Works the same way as the presence feed, keyed by user id.
        return this.socialProfileCache.computeIfAbsent(userId, __ -> Flux.from(this.connection.send(new GetSocialProfileFeedMessage(userId)))
                .cast(SocialProfilePayload.class)
                // Purge the cache once the shared feed is cancelled
                .doOnCancel(() -> this.socialProfileCache.remove(userId))
                .replay(1)
                .refCount(1, CACHE_LIFETIME));
    }

    @Override
    public Flux<GameProfilePayload> getGameProfileFeed(ObjectId userId) {
        return this.gameProfileCache.computeIfAbsent(userId, __ -> Flux.from(this.connection.send(new GetGameProfileFeed(userId)))
                .cast(GameProfilePayload.class)
                // Purge the cache once the shared feed is cancelled
                .doOnCancel(() -> this.gameProfileCache.remove(userId))
                .replay(1)
                .refCount(1, CACHE_LIFETIME));
    }

    @Override
    public Flux<RolePayload> getRoleFeed(ObjectId roleId) {
        // Keyed by role id rather than user id; otherwise it is shared and purged like the other
        // feeds.
        return this.roleCache.computeIfAbsent(roleId, __ -> Flux.from(this.connection.send(new GetRoleFeedMessage(roleId)))
                .cast(RolePayload.class)
                // Purge the cache once the shared feed is cancelled
                .doOnCancel(() -> this.roleCache.remove(roleId))
                .replay(1)
                .refCount(1, CACHE_LIFETIME));
    }

    @Override
    public Mono<Integer> getStatValue(final ObjectId statId, final ObjectId userId) {
        // Sends a new GetStatValueMessage on every call, and a reply that is not an Integer fails
        // with ClassCastException.
        return Mono.from(this.connection.send(new GetStatValueMessage(statId, userId)))
                .cast(Integer.class);
    }

    @Override
    public Mono<Void> onClose() {
        // Lets gateway users react when the underlying connection closes.
        return this.connection.onClose();
    }
}
