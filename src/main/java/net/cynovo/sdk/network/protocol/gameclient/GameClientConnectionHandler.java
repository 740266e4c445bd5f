/*
 * Game-client side of the gateway, adding guild management, stat updates and game-server listing
 * to the inherited lookups and feeds. Each operation is built as a protocol message and sent over
 * the inherited connection. Incoming payloads go through a static dispatcher together with this
 * handler. The guild event feed is set up once per handler and shared. Replies are cast to the
 * expected type, and actions whose reply carries nothing become completion-only Monos.
 */
package net.cynovo.sdk.network.protocol.gameclient;

import net.cynovo.common.GameServerStatus;
import net.cynovo.common.Guild;
import net.cynovo.common.GuildEvent;
import net.cynovo.common.GuildMember;
import net.cynovo.common.GuildRank;
import net.cynovo.common.User;
import net.cynovo.common.network.Connection;
import net.cynovo.common.network.PayloadHandlerDispatcher;
import net.cynovo.common.network.protocol.v1.gameclient.AcceptGuildInviteMessage;
import net.cynovo.common.network.protocol.v1.gameclient.CreateGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.DeclineGuildInviteMessage;
import net.cynovo.common.network.protocol.v1.gameclient.DeleteGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.GameClientProtocol;
import net.cynovo.common.network.protocol.v1.gameclient.GetGameServersMessage;
import net.cynovo.common.network.protocol.v1.gameclient.GetGuildEventFeedMessage;
import net.cynovo.common.network.protocol.v1.gameclient.GetGuildMemberFeedMessage;
import net.cynovo.common.network.protocol.v1.gameclient.GetGuildMembersMessage;
import net.cynovo.common.network.protocol.v1.gameclient.IncrementStatValueMessage;
import net.cynovo.common.network.protocol.v1.gameclient.KickGuildMemberMessage;
import net.cynovo.common.network.protocol.v1.gameclient.LeaveGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.RenameGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.SendGuildInviteMessage;
import net.cynovo.common.network.protocol.v1.gameclient.SetGuildMemberRankMessage;
import net.cynovo.common.network.protocol.v1.gameclient.SetStatValueMessage;
import net.cynovo.common.network.protocol.v1.gameclient.TransferGuildOwnershipMessage;
import net.cynovo.common.util.Protocol;
import net.cynovo.sdk.interf.GameClientInterface;
import net.cynovo.sdk.network.protocol.common.CommonConnectionHandler;

import org.bson.types.ObjectId;
import org.reactivestreams.Publisher;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public class GameClientConnectionHandler extends CommonConnectionHandler implements GameClientInterface {

    /**
     * Static, so one dispatcher serves every handler instance; the instance to act on is passed
     * with each payload.
     */
    private static final PayloadHandlerDispatcher<GameClientConnectionHandler> payloadHandlerDispatcher = new PayloadHandlerDispatcher<>();

    /**
     * The user this client connection belongs to, fixed at construction and returned by user().
     */
    private final User user;
    /**
     * Built once per handler, so all callers share one upstream subscription instead of each
     * sending their own feed request.
     */
    private final Flux<GuildEvent> guildEvents;

    public GameClientConnectionHandler(Connection connection, User user) {
        super(connection);
        this.user = user;

        // publish() does not replay, so a subscriber sees only events emitted after it subscribes;
        // refCount(1, CACHE_LIFETIME) subscribes upstream with the first subscriber and cancels
        // five minutes after the last one leaves, after which a new subscriber reconnects to the
        // same source.
        this.guildEvents = Flux.from(connection.send(new GetGuildEventFeedMessage()))
                .cast(GuildEvent.class)
                .publish()
                .refCount(1, CACHE_LIFETIME);
    }

    /**
     * Exposes the inherited protected connection to code outside this class hierarchy.
     */
    public Connection getConnection() {
        return this.connection;
    }

    @Override
    public User user() {
        return this.user;
    }

    @Override
    public Protocol getProtocol() {
        // Always the single GameClientProtocol instance, shared by every handler.
        return GameClientProtocol.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> Publisher<?> handlePayload(Connection connection, T payload) {
        // The dispatcher receives this handler and the payload, not the connection argument, and
        // its publisher is returned as the reply.
        return payloadHandlerDispatcher.handlePayload(this, payload);
    }

    @Override
    public Flux<GuildEvent> getGuildEventFeed() {
        // Returns the same shared Flux on every call.
        return this.guildEvents;
    }

    @Override
    public Flux<GuildMember> getGuildMembers(ObjectId guildId) {
        // Unlike the inherited feeds, this is neither cached nor shared: each call builds a new
        // request and Flux.
        return Flux.from(this.connection.send(new GetGuildMembersMessage(guildId)))
                .cast(GuildMember.class);
    }

    @Override
    public Flux<GuildMember> getGuildMemberFeed(ObjectId userId) {
        // Takes a user id rather than a guild id, and is also uncached.
        return Flux.from(this.connection.send(new GetGuildMemberFeedMessage(userId)))
                .cast(GuildMember.class);
    }

    @Override
    public Mono<Guild> createGuild(String name, String tag) {
        // Mono.from keeps the first reply and casts it to Guild; a reply of another type fails the
        // Mono.
        return Mono.from(this.connection.send(new CreateGuildMessage(name, tag)))
                .cast(Guild.class);
    }

    @Override
    public Mono<Void> deleteGuild() {
        // Mono.when discards any reply values and signals only completion or the request's error;
        // this message and LeaveGuildMessage carry no id.
        return Mono.when(this.connection.send(new DeleteGuildMessage()));
    }

    @Override
    public Mono<Void> sendGuildInvite(ObjectId userId) {
        return Mono.when(this.connection.send(new SendGuildInviteMessage(userId)));
    }

    @Override
    public Mono<Void> acceptGuildInvite(ObjectId guildId) {
        return Mono.when(this.connection.send(new AcceptGuildInviteMessage(guildId)));
    }

    @Override
    public Mono<Void> declineGuildInvite(ObjectId guildId) {
        return Mono.when(this.connection.send(new DeclineGuildInviteMessage(guildId)));
    }

    @Override
    public Mono<Void> kickGuildMember(ObjectId userId) {
        return Mono.when(this.connection.send(new KickGuildMemberMessage(userId)));
    }

    @Override
    public Mono<Void> renameGuild(String name) {
        return Mono.when(this.connection.send(new RenameGuildMessage(name)));
    }

    @Override
    public Mono<Void> transferGuildOwnership(ObjectId userId) {
        return Mono.when(this.connection.send(new TransferGuildOwnershipMessage(userId)));
    }

    @Override
    public Mono<Void> setGuildMemberRank(ObjectId userId, GuildRank rank) {
        return Mono.when(this.connection.send(new SetGuildMemberRankMessage(userId, rank)));
    }

    @Override
    public Mono<Void> leaveGuild() {
        return Mono.when(this.connection.send(new LeaveGuildMessage()));
    }

    @Override
    public Mono<Integer> incrementStatValue(ObjectId statId) {
        // Unlike setStatValue, this reads the Integer carried in the reply instead of discarding
        // it.
        return Mono.from(this.connection.send(new IncrementStatValueMessage(statId)))
                .cast(Integer.class);
    }

    @Override
    public Mono<Void> setStatValue(ObjectId statId, int value) {
        return Mono.when(this.connection.send(new SetStatValueMessage(statId, value)));
    }

    @Override
    public Flux<GameServerStatus> getGameServers() {
        // Each element of the reply stream is cast to GameServerStatus, so one element of another
        // type fails the whole Flux.
        return Flux.from(this.connection.send(new GetGameServersMessage()))
                .cast(GameServerStatus.class);
    }

}
