/*
 * Builds the table that maps each client-side message type to a numeric id and a codec: a writer
 * that puts an instance into a ByteBuf and a reader that rebuilds it. The table mixes request
 * records from this package, shared records from the common and gameserver packages, data types
 * such as Guild, User, Role and GameProfile, and bare ObjectId and Integer values. Every entry is
 * registered through SimpleProtocol's builder when INSTANCE is created. Both ends of a connection
 * have to use this same table, because the id written with a message is all a reader has to pick
 * the decoder.
 */
package net.cynovo.common.network.protocol.v1.gameclient;

import net.cynovo.common.GameProfile;
import net.cynovo.common.GameServerStatus;
import net.cynovo.common.Guild;
import net.cynovo.common.GuildMember;
import net.cynovo.common.GuildMemberLeaveEvent;
import net.cynovo.common.GuildMemberUpdateEvent;
import net.cynovo.common.Role;
import net.cynovo.common.SocialProfile;
import net.cynovo.common.User;
import net.cynovo.common.UserPresence;
import net.cynovo.common.network.protocol.v1.common.GetRoleFeedMessage;
import net.cynovo.common.network.protocol.v1.common.GetSocialProfileFeedMessage;
import net.cynovo.common.network.protocol.v1.common.GetStatValueMessage;
import net.cynovo.common.network.protocol.v1.common.GetUserIdByMinecraftIdMessage;
import net.cynovo.common.network.protocol.v1.common.GetUserIdByMinecraftNameMessage;
import net.cynovo.common.network.protocol.v1.gameserver.GetGameProfileFeed;
import net.cynovo.common.util.ByteBufUtil;
import net.cynovo.common.util.SimpleProtocol;

import org.bson.types.ObjectId;

/**
 * Adds nothing but the registrations in its constructor, so changing the wire format means editing
 * that constructor together with the encode and decode methods of the affected types.
 */
public class GameClientProtocol extends SimpleProtocol {

    /**
     * Sole instance: the constructor is private, so the registrations run exactly once, when the
     * class is first initialised, and every caller shares one table.
     */
    public static final GameClientProtocol INSTANCE = new GameClientProtocol();

    /**
     * Each encoder takes a message and a buffer: an instance method reference such as
     * SetStatValueMessage::encode fits because the record is the receiver, and
     * ByteBufUtil::writeObjectId fits because it takes the value first and the buffer second. Each
     * decoder takes the buffer and returns a new instance. Records without fields use noop with a
     * constructor reference instead of an encoder and decoder pair.
     */
    private GameClientProtocol() {

        // Ids run from 0x00 to 0x23 with no gaps or repeats. Changing or reusing an id breaks
        // peers that still use the old mapping, so new types take the next free id.
        this.codecBuilder(0x00, SetStatValueMessage.class)
                .encoder(SetStatValueMessage::encode)
                .decoder(SetStatValueMessage::decode)
                .register()

                .codecBuilder(0x01, IncrementStatValueMessage.class)
                .encoder(IncrementStatValueMessage::encode)
                .decoder(IncrementStatValueMessage::decode)
                .register()

                .codecBuilder(0x02, CreateGuildMessage.class)
                .encoder(CreateGuildMessage::encode)
                .decoder(CreateGuildMessage::decode)
                .register()

                .codecBuilder(0x03, DeleteGuildMessage.class)
                .noop(DeleteGuildMessage::new)
                .register()

                .codecBuilder(0x04, KickGuildMemberMessage.class)
                .encoder(KickGuildMemberMessage::encode)
                .decoder(KickGuildMemberMessage::decode)
                .register()

                .codecBuilder(0x05, TransferGuildOwnershipMessage.class)
                .encoder(TransferGuildOwnershipMessage::encode)
                .decoder(TransferGuildOwnershipMessage::decode)
                .register()

                .codecBuilder(0x06, RenameGuildMessage.class)
                .encoder(RenameGuildMessage::encode)
                .decoder(RenameGuildMessage::decode)
                .register()

                .codecBuilder(0x07, SetGuildMemberRankMessage.class)
                .encoder(SetGuildMemberRankMessage::encode)
                .decoder(SetGuildMemberRankMessage::decode)
                .register()

                .codecBuilder(0x08, Guild.class)
                .encoder(Guild::encode)
                .decoder(Guild::decode)
                .register()

                .codecBuilder(0x09, GuildMember.class)
                .encoder(GuildMember::encode)
                .decoder(GuildMember::decode)
                .register()

                .codecBuilder(0x0A, GetGuildEventFeedMessage.class)
                .noop(GetGuildEventFeedMessage::new)
                .register()

                .codecBuilder(0x0B, GetGuildMembersMessage.class)
                .encoder(GetGuildMembersMessage::encode)
                .decoder(GetGuildMembersMessage::decode)
                .register()

                .codecBuilder(0x0C, GetSocialProfileFeedMessage.class)
                .encoder(GetSocialProfileFeedMessage::encode)
                .decoder(GetSocialProfileFeedMessage::decode)
                .register()

                .codecBuilder(0x0D, SocialProfile.class)
                .encoder(SocialProfile::encode)
                .decoder(SocialProfile::decode)
                .register()

                .codecBuilder(0x0E, GuildMemberUpdateEvent.class)
                .encoder(GuildMemberUpdateEvent::encode)
                .decoder(GuildMemberUpdateEvent::decode)
                .register()

                .codecBuilder(0x0F, GuildMemberLeaveEvent.class)
                .encoder(GuildMemberLeaveEvent::encode)
                .decoder(GuildMemberLeaveEvent::decode)
                .register()

                .codecBuilder(0x10, SendGuildInviteMessage.class)
                .encoder(SendGuildInviteMessage::encode)
                .decoder(SendGuildInviteMessage::decode)
                .register()

                .codecBuilder(0x11, UserPresence.class)
                .encoder(UserPresence::encode)
                .decoder(UserPresence::decode)
                .register()

                .codecBuilder(0x12, GetUserPresenceFeedMessage.class)
                .encoder(GetUserPresenceFeedMessage::encode)
                .decoder(GetUserPresenceFeedMessage::decode)
                .register()

                .codecBuilder(0x13, GetUserMessage.class)
                .encoder(GetUserMessage::encode)
                .decoder(GetUserMessage::decode)
                .register()

                .codecBuilder(0x14, AcceptGuildInviteMessage.class)
                .encoder(AcceptGuildInviteMessage::encode)
                .decoder(AcceptGuildInviteMessage::decode)
                .register()

                .codecBuilder(0x15, DeclineGuildInviteMessage.class)
                .encoder(DeclineGuildInviteMessage::encode)
                .decoder(DeclineGuildInviteMessage::decode)
                .register()

                .codecBuilder(0x16, GetUserIdByMinecraftIdMessage.class)
                .encoder(GetUserIdByMinecraftIdMessage::encode)
                .decoder(GetUserIdByMinecraftIdMessage::decode)
                .register()

                .codecBuilder(0x17, GetUserIdByMinecraftNameMessage.class)
                .encoder(GetUserIdByMinecraftNameMessage::encode)
                .decoder(GetUserIdByMinecraftNameMessage::decode)
                .register()

                .codecBuilder(0x18, ObjectId.class)
                .encoder(ByteBufUtil::writeObjectId)
                .decoder(ByteBufUtil::readObjectId)
                .register()

                .codecBuilder(0x19, GetGuildMemberFeedMessage.class)
                .encoder(GetGuildMemberFeedMessage::encode)
                .decoder(GetGuildMemberFeedMessage::decode)
                .register()

                .codecBuilder(0x1A, User.class)
                .encoder(User::encode)
                .decoder(User::decode)
                .register()

                .codecBuilder(0x1B, LeaveGuildMessage.class)
                .noop(LeaveGuildMessage::new)
                .register()

                .codecBuilder(0x1C, GetStatValueMessage.class)
                .encoder(GetStatValueMessage::encode)
                .decoder(GetStatValueMessage::decode)
                .register()

                .codecBuilder(0x1D, GetGameProfileFeed.class)
                .encoder(GetGameProfileFeed::encode)
                .decoder(GetGameProfileFeed::decode)
                .register()

                .codecBuilder(0x1E, GameProfile.class)
                .encoder(GameProfile::encode)
                .decoder(GameProfile::decode)
                .register();

        // Since register() returns something codecBuilder can be called on again, starting a new
        // statement here only splits the chain; every id is given explicitly, so the split changes
        // none of them.
        this.codecBuilder(0x1F, GetRoleFeedMessage.class)
                .encoder(GetRoleFeedMessage::encode)
                .decoder(GetRoleFeedMessage::decode)
                .register()

                .codecBuilder(0x20, Role.class)
                .encoder(Role::encode)
                .decoder(Role::decode)
                .register();

        // A bare Integer is registered as a message of its own under 0x22 and written as a VarInt,
        // just as a bare ObjectId is under 0x18, so each of these general classes is tied to
        // exactly one id in this table. GetGameServersMessage, like the other fieldless records,
        // is registered with only its constructor.
        this.codecBuilder(0x21, GetGameServersMessage.class)
                .noop(GetGameServersMessage::new)
                .register()
                .codecBuilder(0x22, Integer.class)
                .encoder(ByteBufUtil::writeVarInt)
                .decoder(ByteBufUtil::readVarInt)
                .register()
                .codecBuilder(0x23, GameServerStatus.class)
                .encoder(GameServerStatus::encode)
                .decoder(GameServerStatus::decode)
                .register();
    }

}
