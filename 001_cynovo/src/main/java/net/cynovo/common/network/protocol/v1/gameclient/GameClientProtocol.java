package net.cynovo.common.network.protocol.v1.gameclient;

import net.cynovo.common.network.protocol.v1.common.message.GetRoleFeedMessage;
import net.cynovo.common.network.protocol.v1.common.message.GetSocialProfileFeedMessage;
import net.cynovo.common.network.protocol.v1.common.message.GetStatValueMessage;
import net.cynovo.common.network.protocol.v1.common.message.GetUserIdByMinecraftIdMessage;
import net.cynovo.common.network.protocol.v1.common.message.GetUserIdByMinecraftNameMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.AcceptGuildInviteMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.CreateGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.DeclineGuildInviteMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.DeleteGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.GetGuildEventFeedMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.GetGuildMemberFeedMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.GetGuildMembersMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.GetUserMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.GetUserPresenceFeedMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.IncrementStatValueMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.KickGuildMemberMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.LeaveGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.RenameGuildMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.SendGuildInviteMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.SetGuildMemberRankMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.SetStatValueMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.TransferGuildOwnershipMessage;
import net.cynovo.common.network.protocol.v1.gameserver.message.GetGameProfileFeed;
import net.cynovo.common.payload.GameProfilePayload;
import net.cynovo.common.payload.GuildMemberLeaveEvent;
import net.cynovo.common.payload.GuildMemberPayload;
import net.cynovo.common.payload.GuildMemberUpdateEvent;
import net.cynovo.common.payload.GuildPayload;
import net.cynovo.common.payload.RolePayload;
import net.cynovo.common.payload.SocialProfilePayload;
import net.cynovo.common.payload.UserPayload;
import net.cynovo.common.payload.UserPresencePayload;
import net.cynovo.common.util.ByteBufUtil;
import net.cynovo.common.util.SimpleProtocol;

import org.bson.types.ObjectId;

/**
 * Message registry for v1 game client connections; every id below must match on both ends of the
 * link.
 */
public class GameClientProtocol extends SimpleProtocol {
  /**
   * Single shared instance, since the private constructor fixes the codec table and it never
   * changes.
   */
  public static final GameClientProtocol INSTANCE = new GameClientProtocol();

  /**
   * Ids run from 0 to 32 with none reused, and the groups are not always ordered by topic, so new
   * messages take the next free id. Changing an existing id breaks peers that still use the old
   * table.
   */
  private GameClientProtocol() {
    super();

    // Stat Operations
    this.codecBuilder(0, SetStatValueMessage.class)
        .encoder((Encoder.Compact<SetStatValueMessage>) SetStatValueMessage::encode)
        .decoder(SetStatValueMessage::decode)
        .register()
        .codecBuilder(1, IncrementStatValueMessage.class)
        .encoder((Encoder.Compact<IncrementStatValueMessage>) IncrementStatValueMessage::encode)
        .decoder(IncrementStatValueMessage::decode)
        .register();

    // Guild Operations
    this.codecBuilder(2, CreateGuildMessage.class)
        .encoder((Encoder.Compact<CreateGuildMessage>) CreateGuildMessage::encode)
        .decoder(CreateGuildMessage::decode)
        .register()
        .codecBuilder(3, DeleteGuildMessage.class)
        .noop(DeleteGuildMessage::new)
        .register()
        .codecBuilder(4, KickGuildMemberMessage.class)
        .encoder((Encoder.Compact<KickGuildMemberMessage>) KickGuildMemberMessage::encode)
        .decoder(KickGuildMemberMessage::decode)
        .register()
        .codecBuilder(5, TransferGuildOwnershipMessage.class)
        .encoder((Encoder.Compact<TransferGuildOwnershipMessage>) TransferGuildOwnershipMessage::encode)
        .decoder(TransferGuildOwnershipMessage::decode)
        .register()
        .codecBuilder(6, RenameGuildMessage.class)
        .encoder((Encoder.Compact<RenameGuildMessage>) RenameGuildMessage::encode)
        .decoder(RenameGuildMessage::decode)
        .register()
        .codecBuilder(7, SetGuildMemberRankMessage.class)
        .encoder((Encoder.Compact<SetGuildMemberRankMessage>) SetGuildMemberRankMessage::encode)
        .decoder(SetGuildMemberRankMessage::decode)
        .register();

    // Guild Payloads
    this.codecBuilder(8, GuildPayload.class)
        .encoder((Encoder.Compact<GuildPayload>) GuildPayload::encode)
        .decoder(GuildPayload::decode)
        .register()
        .codecBuilder(9, GuildMemberPayload.class)
        .encoder((Encoder.Compact<GuildMemberPayload>) GuildMemberPayload::encode)
        .decoder(GuildMemberPayload::decode)
        .register();

    // Guild Feed
    this.codecBuilder(10, GetGuildEventFeedMessage.class)
        .noop(GetGuildEventFeedMessage::new)
        .register()
        .codecBuilder(11, GetGuildMembersMessage.class)
        .encoder((Encoder.Compact<GetGuildMembersMessage>) GetGuildMembersMessage::encode)
        .decoder(GetGuildMembersMessage::decode)
        .register();

    // Social Profiles
    this.codecBuilder(12, GetSocialProfileFeedMessage.class)
        .encoder((Encoder.Compact<GetSocialProfileFeedMessage>) GetSocialProfileFeedMessage::encode)
        .decoder(GetSocialProfileFeedMessage::decode)
        .register()
        .codecBuilder(13, SocialProfilePayload.class)
        .encoder((Encoder.Compact<SocialProfilePayload>) SocialProfilePayload::encode)
        .decoder(SocialProfilePayload::decode)
        .register();

    // Guild Events
    this.codecBuilder(14, GuildMemberUpdateEvent.class)
        .encoder((Encoder.Compact<GuildMemberUpdateEvent>) GuildMemberUpdateEvent::encode)
        .decoder(GuildMemberUpdateEvent::decode)
        .register()
        .codecBuilder(15, GuildMemberLeaveEvent.class)
        .encoder((Encoder.Compact<GuildMemberLeaveEvent>) GuildMemberLeaveEvent::encode)
        .decoder(GuildMemberLeaveEvent::decode)
        .register();

    // Guild Invites
    this.codecBuilder(16, SendGuildInviteMessage.class)
        .encoder((Encoder.Compact<SendGuildInviteMessage>) SendGuildInviteMessage::encode)
        .decoder(SendGuildInviteMessage::decode)
        .register();

    // Presence payloads share this numbering with requests, so one id space covers both
    // directions.
    this.codecBuilder(17, UserPresencePayload.class)
        .encoder((Encoder.Compact<UserPresencePayload>) UserPresencePayload::encode)
        .decoder(UserPresencePayload::decode)
        .register();

    this.codecBuilder(18, GetUserPresenceFeedMessage.class)
        .encoder((Encoder.Compact<GetUserPresenceFeedMessage>) GetUserPresenceFeedMessage::encode)
        .decoder(GetUserPresenceFeedMessage::decode)
        .register();

    this.codecBuilder(19, GetUserMessage.class)
        .encoder((Encoder.Compact<GetUserMessage>) GetUserMessage::encode)
        .decoder(GetUserMessage::decode)
        .register();

    this.codecBuilder(20, AcceptGuildInviteMessage.class)
        .encoder((Encoder.Compact<AcceptGuildInviteMessage>) AcceptGuildInviteMessage::encode)
        .decoder(AcceptGuildInviteMessage::decode)
        .register()
        .codecBuilder(21, DeclineGuildInviteMessage.class)
        .encoder((Encoder.Compact<DeclineGuildInviteMessage>) DeclineGuildInviteMessage::encode)
        .decoder(DeclineGuildInviteMessage::decode)
        .register();

    this.codecBuilder(22, GetUserIdByMinecraftIdMessage.class)
        .encoder((Encoder.Compact<GetUserIdByMinecraftIdMessage>) GetUserIdByMinecraftIdMessage::encode)
        .decoder(GetUserIdByMinecraftIdMessage::decode)
        .register();

    this.codecBuilder(23, GetUserIdByMinecraftNameMessage.class)
        .encoder((Encoder.Compact<GetUserIdByMinecraftNameMessage>) GetUserIdByMinecraftNameMessage::encode)
        .decoder(GetUserIdByMinecraftNameMessage::decode)
        .register();

    // A bare ObjectId is registered as its own message type. It is written and read directly by
    // ByteBufUtil with no wrapper record.
    this.codecBuilder(24, ObjectId.class)
        .encoder((Encoder.Compact<ObjectId>) ByteBufUtil::writeObjectId)
        .decoder(ByteBufUtil::readObjectId)
        .register();

    // LeaveGuild, like DeleteGuild and GetGuildEventFeed, has no body. Its noop codec builds it
    // from the no-arg constructor.
    this.codecBuilder(25, GetGuildMemberFeedMessage.class)
        .encoder((Encoder.Compact<GetGuildMemberFeedMessage>) GetGuildMemberFeedMessage::encode)
        .decoder(GetGuildMemberFeedMessage::decode)
        .register()
        .codecBuilder(26, UserPayload.class)
        .encoder((Encoder.Compact<UserPayload>) UserPayload::encode)
        .decoder(UserPayload::decode)
        .register()
        .codecBuilder(27, LeaveGuildMessage.class)
        .noop(LeaveGuildMessage::new)
        .register();

    // GetGameProfileFeed comes from the gameserver message package but is also registered here
    // under id 29.
    this.codecBuilder(28, GetStatValueMessage.class)
        .encoder((Encoder.Compact<GetStatValueMessage>) GetStatValueMessage::encode)
        .decoder(GetStatValueMessage::decode)
        .register()
        .codecBuilder(29, GetGameProfileFeed.class)
        .encoder((Encoder.Compact<GetGameProfileFeed>) GetGameProfileFeed::encode)
        .decoder(GetGameProfileFeed::decode)
        .register();

    this.codecBuilder(30, GameProfilePayload.class)
        .encoder((Encoder.Compact<GameProfilePayload>) GameProfilePayload::encode)
        .decoder(GameProfilePayload::decode)
        .register();

    this.codecBuilder(31, GetRoleFeedMessage.class)
        .encoder((Encoder.Compact<GetRoleFeedMessage>) GetRoleFeedMessage::encode)
        .decoder(GetRoleFeedMessage::decode)
        .register();

    this.codecBuilder(32, RolePayload.class)
        .encoder((Encoder.Compact<RolePayload>) RolePayload::encode)
        .decoder(RolePayload::decode)
        .register();
  }
}
