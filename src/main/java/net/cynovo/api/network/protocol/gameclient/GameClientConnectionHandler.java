/*
 * Game-client side of the gateway, bound to one connection and one user. Each guild or stat call
 * builds a protocol message, sends it over the inherited connection and adapts the returned
 * Publisher to a Flux or Mono, casting elements to the expected payload type. Inbound payloads go
 * to a static dispatcher shared by every handler. The guild event feed is built once in the
 * constructor, and all callers of getGuildEventFeed share it.
 */
package net.cynovo.api.network.protocol.gameclient;

import net.cynovo.api.gateway.GameClientGateway;
import net.cynovo.api.network.protocol.common.CommonConnectionHandler;
import net.cynovo.common.GuildRank;
import net.cynovo.common.network.Connection;
import net.cynovo.common.network.PayloadHandlerDispatcher;
import net.cynovo.common.network.protocol.v1.gameclient.GameClientProtocol;
import net.cynovo.common.network.protocol.v1.gameclient.message.AcceptGuildInviteMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.CreateGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.DeclineGuildInviteMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.DeleteGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.GetGuildEventFeedMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.GetGuildMemberFeedMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.GetGuildMembersMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.IncrementStatValueMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.KickGuildMemberMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.LeaveGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.RenameGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.SendGuildInviteMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.SetGuildMemberRankMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.SetStatValueMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.TransferGuildOwnershipMessage;
import net.cynovo.common.payload.GuildEvent;
import net.cynovo.common.payload.GuildMemberPayload;
import net.cynovo.common.payload.GuildPayload;
import net.cynovo.common.payload.UserPayload;
import net.cynovo.common.util.Protocol;

import org.bson.types.ObjectId;
import org.reactivestreams.Publisher;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public class GameClientConnectionHandler extends CommonConnectionHandler implements GameClientGateway {
    /**
     * One dispatcher serves every instance; handlePayload passes this handler in so each payload
     * reaches the right one.
     */
    private static final PayloadHandlerDispatcher<GameClientConnectionHandler> payloadHandlerDispatcher = new PayloadHandlerDispatcher<>();

    private final UserPayload user;
    /**
     * Shared hot feed, fixed at construction; getGuildEventFeed hands out this same instance.
     */
    private final Flux<GuildEvent> guildEvents;

    public GameClientConnectionHandler(Connection connection, UserPayload user) {
        super(connection);
        this.user = user;
        // publish().refCount(1, CACHE_LIFETIME) subscribes upstream when the first subscriber
        // arrives, shares it with later ones, and keeps it for the inherited CACHE_LIFETIME after
        // the last one cancels. A subscriber arriving after that grace period triggers a new
        // upstream subscription. An element that is not a GuildEvent ends the feed with a
        // ClassCastException.
        this.guildEvents = Flux.from(connection.send(new GetGuildEventFeedMessage())).cast(GuildEvent.class).publish().refCount(1, CACHE_LIFETIME);
    }

    public Connection getConnection() {
        // Exposes the inherited connection that every request below is sent through.
        return connection;
    }

    @Override
    public UserPayload user() {
        return user;
    }

    @Override
    public Protocol getProtocol() {
        return GameClientProtocol.INSTANCE;
    }

    @Override
    public <T> Publisher<?> handlePayload(Connection connection, T payload) {
        return payloadHandlerDispatcher.handlePayload(this, payload);
    }

    @Override
    public Flux<GuildEvent> getGuildEventFeed() {
        return guildEvents;
    }

    @Override
    public Flux<GuildMemberPayload> getGuildMembers(ObjectId guildId) {
        // Each call builds a new request and is not cached, unlike the event feed; a reply element
        // of another type errors the Flux.
        return Flux.from(this.connection.send(new GetGuildMembersMessage(guildId))).cast(GuildMemberPayload.class);
    }

    @Override
    public Flux<GuildMemberPayload> getGuildMemberFeed(ObjectId userId) {
        return Flux.from(this.connection.send(new GetGuildMemberFeedMessage(userId))).cast(GuildMemberPayload.class);
    }

    @Override
    public Mono<GuildPayload> createGuild(String name, String tag) {
        // Mono.from takes the first reply element and cancels the rest, and an empty reply gives
        // an empty Mono.
        return Mono.from(this.connection.send(new CreateGuildMessage(name, tag))).cast(GuildPayload.class);
    }

    @Override
    public Mono<Void> deleteGuild() {
        // Mono.when discards any reply elements and only relays completion or error.
        return Mono.when(this.connection.send(new DeleteGuildMessage()));
    }

    @Override
    public Mono<Void> sendGuildInvite(ObjectId userId) {
        // Carries only the invitee; the guild is not named in the message.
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
        // The rank travels as the GuildRank enum inside the message.
        return Mono.when(this.connection.send(new SetGuildMemberRankMessage(userId, rank)));
    }

    @Override
    public Mono<Void> leaveGuild() {
        return Mono.when(this.connection.send(new LeaveGuildMessage()));
    }

    @Override
    public Mono<Integer> incrementStatValue(ObjectId statId) {
        // The single reply element is cast to Integer, so a reply of any other type fails the
        // Mono.
        return Mono.from(this.connection.send(new IncrementStatValueMessage(statId))).cast(Integer.class);
    }

    @Override
    public Mono<Void> setStatValue(ObjectId statId, int value) {
        // Like the other void calls, only completion or an error is observed, not the stored
        // value.
        return Mono.when(this.connection.send(new SetStatValueMessage(statId, value)));
    }
}
