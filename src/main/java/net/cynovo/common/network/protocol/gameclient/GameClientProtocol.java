/*
 * Builds the single message table for the game-client protocol: each entry binds a numeric packet
 * ID to a message or payload class, along with the function that writes it into a Netty ByteBuf
 * and the one that reads it back. All registrations run once, inside the private constructor, as
 * one fluent chain, so the table is complete before INSTANCE is handed to callers. Request
 * messages and payload or event types share this table and therefore one ID space. Records without
 * fields use noop with their constructor in place of an encoder and decoder pair.
 */
package net.cynovo.common.network.protocol.gameclient;

import net.cynovo.common.network.protocol.common.message.GetSocialProfileFeedMessage;
import net.cynovo.common.network.protocol.common.message.GetUserIdByMinecraftIdMessage;
import net.cynovo.common.network.protocol.common.message.GetUserIdByMinecraftNameMessage;
import net.cynovo.common.network.protocol.gameclient.message.AcceptGuildInviteMessage;
import net.cynovo.common.network.protocol.gameclient.message.CreateGuildMessage;
import net.cynovo.common.network.protocol.gameclient.message.DeclineGuildInviteMessage;
import net.cynovo.common.network.protocol.gameclient.message.DeleteGuildMessage;
import net.cynovo.common.network.protocol.gameclient.message.GetGuildEventFeedMessage;
import net.cynovo.common.network.protocol.gameclient.message.GetGuildMemberFeedMessage;
import net.cynovo.common.network.protocol.gameclient.message.GetGuildMembersMessage;
import net.cynovo.common.network.protocol.gameclient.message.GetUserMessage;
import net.cynovo.common.network.protocol.gameclient.message.GetUserPresenceFeedMessage;
import net.cynovo.common.network.protocol.gameclient.message.IncrementStatValueMessage;
import net.cynovo.common.network.protocol.gameclient.message.KickGuildMemberMessage;
import net.cynovo.common.network.protocol.gameclient.message.LeaveGuildMessage;
import net.cynovo.common.network.protocol.gameclient.message.RenameGuildMessage;
import net.cynovo.common.network.protocol.gameclient.message.SendGuildInviteMessage;
import net.cynovo.common.network.protocol.gameclient.message.SetGuildMemberRankMessage;
import net.cynovo.common.network.protocol.gameclient.message.SetStatValueMessage;
import net.cynovo.common.network.protocol.gameclient.message.TransferGuildOwnershipMessage;
import net.cynovo.common.payload.GuildMemberLeaveEvent;
import net.cynovo.common.payload.GuildMemberPayload;
import net.cynovo.common.payload.GuildMemberUpdateEvent;
import net.cynovo.common.payload.GuildPayload;
import net.cynovo.common.payload.SocialProfilePayload;
import net.cynovo.common.payload.UserPayload;
import net.cynovo.common.payload.UserPresencePayload;
import net.cynovo.common.util.ByteBufUtil;
import net.cynovo.common.util.SimpleProtocol;

import org.bson.types.ObjectId;

/**
 * Subclasses SimpleProtocol, which supplies codecBuilder; this class adds nothing beyond the
 * registrations made in its constructor.
 */
public class GameClientProtocol extends SimpleProtocol {

    /**
     * Eager singleton: the constructor is private, so every user of the game-client protocol
     * shares this one table.
     */
    public static final GameClientProtocol INSTANCE = new GameClientProtocol();

    /**
     * Each class is bound to the ID written beside it, so a peer built with a different table
     * would pair those IDs with other classes.
     */
    private GameClientProtocol() {
        // Each entry is codecBuilder(id, class), then either encoder and decoder method references
        // from the record itself or noop with a constructor for the three field-less records
        // (DeleteGuildMessage, GetGuildEventFeedMessage, LeaveGuildMessage), then register(),
        // whose result carries the next codecBuilder call. The encoder takes the value and then
        // the buffer, so both an instance encode(ByteBuf) and the static writeObjectId(ObjectId,
        // ByteBuf) fit; ObjectId itself is registered that way at 0x18. IDs run 0x00 to 0x19
        // without gaps, then 0x20 and 0x21; 0x1A to 0x1F are unassigned here.
        codecBuilder(0x00, SetStatValueMessage.class)
            .encoder(SetStatValueMessage::encode).decoder(SetStatValueMessage::decode)
            .register()
        .codecBuilder(0x01, IncrementStatValueMessage.class)
            .encoder(IncrementStatValueMessage::encode).decoder(IncrementStatValueMessage::decode)
            .register()
        .codecBuilder(0x02, CreateGuildMessage.class)
            .encoder(CreateGuildMessage::encode).decoder(CreateGuildMessage::decode)
            .register()
        .codecBuilder(0x03, DeleteGuildMessage.class)
            .noop(DeleteGuildMessage::new)
            .register()
        .codecBuilder(0x04, KickGuildMemberMessage.class)
            .encoder(KickGuildMemberMessage::encode).decoder(KickGuildMemberMessage::decode)
            .register()
        .codecBuilder(0x05, TransferGuildOwnershipMessage.class)
            .encoder(TransferGuildOwnershipMessage::encode).decoder(TransferGuildOwnershipMessage::decode)
            .register()
        .codecBuilder(0x06, RenameGuildMessage.class)
            .encoder(RenameGuildMessage::encode).decoder(RenameGuildMessage::decode)
            .register()
        .codecBuilder(0x07, SetGuildMemberRankMessage.class)
            .encoder(SetGuildMemberRankMessage::encode).decoder(SetGuildMemberRankMessage::decode)
            .register()
        .codecBuilder(0x08, GuildPayload.class)
            .encoder(GuildPayload::encode).decoder(GuildPayload::decode)
            .register()
        .codecBuilder(0x09, GuildMemberPayload.class)
            .encoder(GuildMemberPayload::encode).decoder(GuildMemberPayload::decode)
            .register()

        .codecBuilder(0x0A, GetGuildEventFeedMessage.class)
            .noop(GetGuildEventFeedMessage::new)
            .register()

        .codecBuilder(0x0B, GetGuildMembersMessage.class)
            .encoder(GetGuildMembersMessage::encode).decoder(GetGuildMembersMessage::decode)
            .register()


        .codecBuilder(0x0C, GetSocialProfileFeedMessage.class)
            .encoder(GetSocialProfileFeedMessage::encode).decoder(GetSocialProfileFeedMessage::decode)
            .register()

        .codecBuilder(0x0D, SocialProfilePayload.class)
            .encoder(SocialProfilePayload::encode).decoder(SocialProfilePayload::decode)
            .register()


        .codecBuilder(0x0E, GuildMemberUpdateEvent.class)
            .encoder(GuildMemberUpdateEvent::encode).decoder(GuildMemberUpdateEvent::decode)
            .register()

        .codecBuilder(0x0F, GuildMemberLeaveEvent.class)
            .encoder(GuildMemberLeaveEvent::encode).decoder(GuildMemberLeaveEvent::decode)
            .register()

        .codecBuilder(0x10, SendGuildInviteMessage.class)
            .encoder(SendGuildInviteMessage::encode).decoder(SendGuildInviteMessage::decode)
            .register()

        .codecBuilder(0x11, UserPresencePayload.class)
            .encoder(UserPresencePayload::encode).decoder(UserPresencePayload::decode)
            .register()

        .codecBuilder(0x12, GetUserPresenceFeedMessage.class)
            .encoder(GetUserPresenceFeedMessage::encode).decoder(GetUserPresenceFeedMessage::decode)
            .register()


        .codecBuilder(0x13, GetUserMessage.class)
            .encoder(GetUserMessage::encode).decoder(GetUserMessage::decode)
            .register()

        .codecBuilder(0x14, AcceptGuildInviteMessage.class)
            .encoder(AcceptGuildInviteMessage::encode).decoder(AcceptGuildInviteMessage::decode)
            .register()
        .codecBuilder(0x15, DeclineGuildInviteMessage.class)
            .encoder(DeclineGuildInviteMessage::encode).decoder(DeclineGuildInviteMessage::decode)
            .register()

        .codecBuilder(0x16, GetUserIdByMinecraftIdMessage.class)
            .encoder(GetUserIdByMinecraftIdMessage::encode).decoder(GetUserIdByMinecraftIdMessage::decode)
            .register()
        .codecBuilder(0x17, GetUserIdByMinecraftNameMessage.class)
            .encoder(GetUserIdByMinecraftNameMessage::encode).decoder(GetUserIdByMinecraftNameMessage::decode)
            .register()

        .codecBuilder(0x18, ObjectId.class)
            .encoder(ByteBufUtil::writeObjectId).decoder(ByteBufUtil::readObjectId)
            .register()


        .codecBuilder(0x19, GetGuildMemberFeedMessage.class)
            .encoder(GetGuildMemberFeedMessage::encode).decoder(GetGuildMemberFeedMessage::decode)
            .register()

        .codecBuilder(0x20, UserPayload.class)
            .encoder(UserPayload::encode).decoder(UserPayload::decode)
            .register()

        .codecBuilder(0x21, LeaveGuildMessage.class)
            .noop(LeaveGuildMessage::new)
            .register()

        ;



    }
}
