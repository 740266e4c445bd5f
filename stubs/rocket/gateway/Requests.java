// Part of the gateway stand-in (see GatewayStandIn): which store call answers each request, using
// the project's own PayloadHandlerDispatcher. A game client acts as its session's user.
package rocket.gateway;

import net.cynovo.common.network.PayloadHandlerDispatcher;
import net.cynovo.common.network.protocol.v1.common.GetRoleFeedMessage;
import net.cynovo.common.network.protocol.v1.common.GetSocialProfileFeedMessage;
import net.cynovo.common.network.protocol.v1.common.GetStatValueMessage;
import net.cynovo.common.network.protocol.v1.common.GetUserIdByMinecraftIdMessage;
import net.cynovo.common.network.protocol.v1.common.GetUserIdByMinecraftNameMessage;
import net.cynovo.common.network.protocol.v1.gameclient.AcceptGuildInviteMessage;
import net.cynovo.common.network.protocol.v1.gameclient.CreateGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.DeclineGuildInviteMessage;
import net.cynovo.common.network.protocol.v1.gameclient.DeleteGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.GetGameServersMessage;
import net.cynovo.common.network.protocol.v1.gameclient.GetGuildEventFeedMessage;
import net.cynovo.common.network.protocol.v1.gameclient.GetGuildMemberFeedMessage;
import net.cynovo.common.network.protocol.v1.gameclient.GetGuildMembersMessage;
import net.cynovo.common.network.protocol.v1.gameclient.GetUserMessage;
import net.cynovo.common.network.protocol.v1.gameclient.GetUserPresenceFeedMessage;
import net.cynovo.common.network.protocol.v1.gameclient.KickGuildMemberMessage;
import net.cynovo.common.network.protocol.v1.gameclient.LeaveGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.RenameGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.SendGuildInviteMessage;
import net.cynovo.common.network.protocol.v1.gameclient.SetGuildMemberRankMessage;
import net.cynovo.common.network.protocol.v1.gameclient.TransferGuildOwnershipMessage;
import net.cynovo.common.network.protocol.v1.gameserver.GetActivePunishmentsMessage;
import net.cynovo.common.network.protocol.v1.gameserver.GetGameProfileFeed;
import net.cynovo.common.network.protocol.v1.gameserver.GetPunishmentsFeedMessage;
import net.cynovo.common.network.protocol.v1.gameserver.PardonMessage;
import net.cynovo.common.network.protocol.v1.gameserver.PunishMessage;
import net.cynovo.common.network.protocol.v1.gameserver.UpdateStatusMessage;
import net.cynovo.common.network.protocol.v1.gameclient.IncrementStatValueMessage;
import net.cynovo.common.network.protocol.v1.gameclient.SetStatValueMessage;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

final class Requests {
    static final PayloadHandlerDispatcher<GatewayStandIn.Session> dispatcher = new PayloadHandlerDispatcher<GatewayStandIn.Session>()
            // lookups and feeds of both protocols
            .registerHandler(GetUserMessage.class, (s, m) -> Mono.justOrEmpty(s.store().user(m.userId())))
            .registerHandler(GetUserIdByMinecraftIdMessage.class, (s, m) -> Mono.justOrEmpty(s.store().userId(m.minecraftId())))
            .registerHandler(GetUserIdByMinecraftNameMessage.class, (s, m) -> Mono.justOrEmpty(s.store().userId(m.minecraftName())))
            .registerHandler(GetUserPresenceFeedMessage.class, (s, m) -> s.store().watch(m.userId(), () -> s.store().presence(m.userId())))
            .registerHandler(GetSocialProfileFeedMessage.class, (s, m) -> s.store().watch(m.userId(), () -> s.store().socialProfile(m.userId())))
            .registerHandler(GetGameProfileFeed.class, (s, m) -> s.store().watch(m.userId(), () -> s.store().gameProfile(m.userId())))
            .registerHandler(GetRoleFeedMessage.class, (s, m) -> Flux.concat(Mono.justOrEmpty(s.store().role(m.roleId())), Flux.never()))
            .registerHandler(GetStatValueMessage.class, (s, m) -> Mono.just(s.store().stat(m.statId(), m.userId())))
            // game server
            .registerHandler(net.cynovo.common.network.protocol.v1.gameserver.SetStatValueMessage.class, (s, m) -> {
                s.store().setStat(m.statId(), m.userId(), m.value());
                return Mono.empty();
            })
            .registerHandler(net.cynovo.common.network.protocol.v1.gameserver.IncrementStatValueMessage.class,
                    (s, m) -> Mono.just(s.store().incrementStat(m.statId(), m.userId())))
            .registerHandler(GetActivePunishmentsMessage.class, (s, m) -> Flux.fromIterable(s.store().activePunishments(m.userId())))
            .registerHandler(GetPunishmentsFeedMessage.class, (s, m) -> s.store().punishmentFeed(m.userId()))
            .registerHandler(PunishMessage.class, (s, m) -> s.store().punish(m.userId(), m.punisherId(), m.reason(), m.expiresAt(), m.type()))
            .registerHandler(PardonMessage.class, (s, m) -> s.store().pardon(m.userId(), m.punishmentId()))
            .registerHandler(UpdateStatusMessage.class, (s, m) -> {
                s.store().updateStatus(m.host(), m.port(), m.gameId());
                return Mono.empty();
            })
            // game client
            .registerHandler(SetStatValueMessage.class, (s, m) -> {
                s.store().setStat(m.statId(), s.user().id(), m.value());
                return Mono.empty();
            })
            .registerHandler(IncrementStatValueMessage.class, (s, m) -> Mono.just(s.store().incrementStat(m.statId(), s.user().id())))
            .registerHandler(CreateGuildMessage.class, (s, m) -> s.store().createGuild(s.user().id(), m.name(), m.tag()))
            .registerHandler(DeleteGuildMessage.class, (s, m) -> s.store().deleteGuild(s.user().id()))
            .registerHandler(SendGuildInviteMessage.class, (s, m) -> s.store().invite(s.user().id(), m.userId()))
            .registerHandler(AcceptGuildInviteMessage.class, (s, m) -> s.store().acceptInvite(s.user().id(), m.guildId()))
            .registerHandler(DeclineGuildInviteMessage.class, (s, m) -> s.store().declineInvite(s.user().id(), m.guildId()))
            .registerHandler(KickGuildMemberMessage.class, (s, m) -> s.store().kick(s.user().id(), m.userId()))
            .registerHandler(LeaveGuildMessage.class, (s, m) -> s.store().leave(s.user().id()))
            .registerHandler(RenameGuildMessage.class, (s, m) -> s.store().rename(s.user().id(), m.name()))
            .registerHandler(TransferGuildOwnershipMessage.class, (s, m) -> s.store().transfer(s.user().id(), m.userId()))
            .registerHandler(SetGuildMemberRankMessage.class, (s, m) -> s.store().setRank(s.user().id(), m.userId(), m.rank()))
            .registerHandler(GetGuildMembersMessage.class, (s, m) -> Flux.fromIterable(s.store().members(m.guildId())))
            .registerHandler(GetGuildMemberFeedMessage.class, (s, m) -> s.store().watch(m.userId(), () -> s.store().membership(m.userId())))
            .registerHandler(GetGuildEventFeedMessage.class, (s, m) -> s.store().guildEvents(s.user().id()))
            .registerHandler(GetGameServersMessage.class, (s, m) -> Flux.fromIterable(s.store().statuses()));

    private Requests() {
    }
}
