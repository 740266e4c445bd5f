/*
 * Builds the table of message types the game client protocol can carry, pairing each class with a
 * number from 0 to 32 and the functions that write it to and read it from a Netty ByteBuf. Each
 * codecBuilder call is given an encoder and decoder, or a noop constructor, and closed by
 * register, whose result can start the next builder in a chain. The table is filled once in the
 * private constructor and reached through the INSTANCE singleton. Besides client requests it
 * registers payloads, guild events, messages from the common package, one message from the
 * gameserver package and a bare ObjectId.
 */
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

public class GameClientProtocol extends SimpleProtocol {
  /**
   * Created during class initialization, so all registrations in the constructor have run before
   * any code can reach the protocol through this field.
   */
  public static final GameClientProtocol INSTANCE = new GameClientProtocol();

  /**
   * Private so INSTANCE stays the only instance. Each number from 0 to 32 is used exactly once
   * below, and the number is what ties a class to its codec, so peers built from this table must
   * share the same numbering. Reusing or shifting a number changes which class that number stands
   * for.
   */
  private GameClientProtocol() {
    super();

    // Stat Operations
    this.codecBuilder(0, SetStatValueMessage.class)
        .encoder(SetStatValueMessage::encode)
        .decoder(SetStatValueMessage::decode)
        .register()
        .codecBuilder(1, IncrementStatValueMessage.class)
        .encoder(IncrementStatValueMessage::encode)
        .decoder(IncrementStatValueMessage::decode)
        .register();

    // Guild Operations
    this.codecBuilder(2, CreateGuildMessage.class)
        .encoder(CreateGuildMessage::encode)
        .decoder(CreateGuildMessage::decode)
        .register()
        .codecBuilder(3, DeleteGuildMessage.class)
        .noop(DeleteGuildMessage::new)
        .register()
        .codecBuilder(4, KickGuildMemberMessage.class)
        .encoder(KickGuildMemberMessage::encode)
        .decoder(KickGuildMemberMessage::decode)
        .register()
        .codecBuilder(5, TransferGuildOwnershipMessage.class)
        .encoder(TransferGuildOwnershipMessage::encode)
        .decoder(TransferGuildOwnershipMessage::decode)
        .register()
        .codecBuilder(6, RenameGuildMessage.class)
        .encoder(RenameGuildMessage::encode)
        .decoder(RenameGuildMessage::decode)
        .register()
        .codecBuilder(7, SetGuildMemberRankMessage.class)
        .encoder(SetGuildMemberRankMessage::encode)
        .decoder(SetGuildMemberRankMessage::decode)
        .register();

    // Guild Payloads
    this.codecBuilder(8, GuildPayload.class)
        .encoder(GuildPayload::encode)
        .decoder(GuildPayload::decode)
        .register()
        .codecBuilder(9, GuildMemberPayload.class)
        .encoder(GuildMemberPayload::encode)
        .decoder(GuildMemberPayload::decode)
        .register();

    // Guild Feed
    this.codecBuilder(10, GetGuildEventFeedMessage.class)
        .noop(GetGuildEventFeedMessage::new)
        .register()
        .codecBuilder(11, GetGuildMembersMessage.class)
        .encoder(GetGuildMembersMessage::encode)
        .decoder(GetGuildMembersMessage::decode)
        .register();

    // Social Profiles
    this.codecBuilder(12, GetSocialProfileFeedMessage.class)
        .encoder(GetSocialProfileFeedMessage::encode)
        .decoder(GetSocialProfileFeedMessage::decode)
        .register()
        .codecBuilder(13, SocialProfilePayload.class)
        .encoder(SocialProfilePayload::encode)
        .decoder(SocialProfilePayload::decode)
        .register();

    // Guild Events
    this.codecBuilder(14, GuildMemberUpdateEvent.class)
        .encoder(GuildMemberUpdateEvent::encode)
        .decoder(GuildMemberUpdateEvent::decode)
        .register()
        .codecBuilder(15, GuildMemberLeaveEvent.class)
        .encoder(GuildMemberLeaveEvent::encode)
        .decoder(GuildMemberLeaveEvent::decode)
        .register();

    // Guild Invites
    this.codecBuilder(16, SendGuildInviteMessage.class)
        .encoder(SendGuildInviteMessage::encode)
        .decoder(SendGuildInviteMessage::decode)
        .register();

    // UserPresencePayload takes id 17 in a chain of its own; from here on classes are added one to
    // three at a time, and the count keeps going from 17 to 32 with no gaps.
    this.codecBuilder(17, UserPresencePayload.class)
        .encoder(UserPresencePayload::encode)
        .decoder(UserPresencePayload::decode)
        .register();

    // Id 18 is the presence feed request, encoded by the message's own encode and decode methods
    // like most entries in this table.
    this.codecBuilder(18, GetUserPresenceFeedMessage.class)
        .encoder(GetUserPresenceFeedMessage::encode)
        .decoder(GetUserPresenceFeedMessage::decode)
        .register();

    // GetUserMessage at 19 and UserPayload at 26 are separate entries, because each class that
    // crosses the wire, payload types included, needs a number of its own.
    this.codecBuilder(19, GetUserMessage.class)
        .encoder(GetUserMessage::encode)
        .decoder(GetUserMessage::decode)
        .register();

    // Ids are not grouped by topic: accepting and declining an invite take 20 and 21, while
    // SendGuildInviteMessage sits at 16.
    this.codecBuilder(20, AcceptGuildInviteMessage.class)
        .encoder(AcceptGuildInviteMessage::encode)
        .decoder(AcceptGuildInviteMessage::decode)
        .register()
        .codecBuilder(21, DeclineGuildInviteMessage.class)
        .encoder(DeclineGuildInviteMessage::encode)
        .decoder(DeclineGuildInviteMessage::decode)
        .register();

    // The lookups by Minecraft UUID at 22 and by Minecraft name at 23 are classes from the common
    // message package, registered here under client numbers.
    this.codecBuilder(22, GetUserIdByMinecraftIdMessage.class)
        .encoder(GetUserIdByMinecraftIdMessage::encode)
        .decoder(GetUserIdByMinecraftIdMessage::decode)
        .register();

    this.codecBuilder(23, GetUserIdByMinecraftNameMessage.class)
        .encoder(GetUserIdByMinecraftNameMessage::encode)
        .decoder(GetUserIdByMinecraftNameMessage::decode)
        .register();

    // A plain ObjectId is registered as a message of its own, written and read by ByteBufUtil's
    // ObjectId helpers rather than by a record's encode and decode, so a bare id can be sent with
    // no wrapper class.
    this.codecBuilder(24, ObjectId.class)
        .encoder(ByteBufUtil::writeObjectId)
        .decoder(ByteBufUtil::readObjectId)
        .register();

    // LeaveGuildMessage at 27 takes only a constructor reference through noop, so like ids 3 and
    // 10 it is given no encode or decode method of its own.
    this.codecBuilder(25, GetGuildMemberFeedMessage.class)
        .encoder(GetGuildMemberFeedMessage::encode)
        .decoder(GetGuildMemberFeedMessage::decode)
        .register()
        .codecBuilder(26, UserPayload.class)
        .encoder(UserPayload::encode)
        .decoder(UserPayload::decode)
        .register()
        .codecBuilder(27, LeaveGuildMessage.class)
        .noop(LeaveGuildMessage::new)
        .register();

    // GetGameProfileFeed comes from the gameserver message package but is given id 29 here, so the
    // client table can carry it as well.
    this.codecBuilder(28, GetStatValueMessage.class)
        .encoder(GetStatValueMessage::encode)
        .decoder(GetStatValueMessage::decode)
        .register()
        .codecBuilder(29, GetGameProfileFeed.class)
        .encoder(GetGameProfileFeed::encode)
        .decoder(GetGameProfileFeed::decode)
        .register();

    // GameProfilePayload takes id 30, after the feed message at 29.
    this.codecBuilder(30, GameProfilePayload.class)
        .encoder(GameProfilePayload::encode)
        .decoder(GameProfilePayload::decode)
        .register();

    // The role feed request at 31 is the common-package GetRoleFeedMessage, which holds only a
    // role id.
    this.codecBuilder(31, GetRoleFeedMessage.class)
        .encoder(GetRoleFeedMessage::encode)
        .decoder(GetRoleFeedMessage::decode)
        .register();

    // RolePayload takes 32, the highest id in use, so a new type added to this table would take 33
    // to keep every number unique.
    this.codecBuilder(32, RolePayload.class)
        .encoder(RolePayload::encode)
        .decoder(RolePayload::decode)
        .register();
  }
}
