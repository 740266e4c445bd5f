/*
 * Builds the one codec table that game-server traffic is encoded and decoded with. The private
 * constructor runs once, when INSTANCE is created, and registers each class under a number,
 * pairing an encoder that writes an object into a ByteBuf with a decoder that reads one back; the
 * lookup by number or class is done by SimpleProtocol. Request messages, the payloads sent in
 * reply and two bare value types, Integer and ObjectId, all share one numbering.
 */
package net.cynovo.common.network.protocol.v1.gameserver;

import net.cynovo.common.network.protocol.v1.common.message.GetRoleFeedMessage;
import net.cynovo.common.network.protocol.v1.common.message.GetSocialProfileFeedMessage;
import net.cynovo.common.network.protocol.v1.common.message.GetStatValueMessage;
import net.cynovo.common.network.protocol.v1.common.message.GetUserIdByMinecraftIdMessage;
import net.cynovo.common.network.protocol.v1.common.message.GetUserIdByMinecraftNameMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.GetUserMessage;
import net.cynovo.common.network.protocol.v1.gameclient.message.GetUserPresenceFeedMessage;
import net.cynovo.common.network.protocol.v1.gameserver.message.GetActivePunishmentsMessage;
import net.cynovo.common.network.protocol.v1.gameserver.message.GetGameProfileFeed;
import net.cynovo.common.network.protocol.v1.gameserver.message.GetPunishmentsFeedMessage;
import net.cynovo.common.network.protocol.v1.gameserver.message.IncrementStatValueMessage;
import net.cynovo.common.network.protocol.v1.gameserver.message.PunishMessage;
import net.cynovo.common.network.protocol.v1.gameserver.message.SetStatValueMessage;
import net.cynovo.common.network.protocol.v1.gameserver.message.UpdateStatusMessage;
import net.cynovo.common.payload.GameProfilePayload;
import net.cynovo.common.payload.PunishmentPayload;
import net.cynovo.common.payload.RolePayload;
import net.cynovo.common.payload.SocialProfilePayload;
import net.cynovo.common.payload.UserPayload;
import net.cynovo.common.util.ByteBufUtil;
import net.cynovo.common.util.SimpleProtocol;

import org.bson.types.ObjectId;

public class GameServerProtocol extends SimpleProtocol {
    
    /**
     * Created eagerly during class initialisation, so every codec below is registered before any
     * code can read INSTANCE.
     */
    public static final GameServerProtocol INSTANCE = new GameServerProtocol();

    /**
     * Private so that no second table with its own registrations can be built; INSTANCE is the
     * only copy.
     */
    private GameServerProtocol() {

        // Each entry pairs an instance method encode(ByteBuf), used as a function of message and
        // buffer, with a static decode(ByteBuf) that rebuilds the message by reading fields in the
        // order encode wrote them. Keeping those two in step is what lets an object survive a
        // round trip.
        this.codecBuilder(0, SetStatValueMessage.class)
                .encoder(SetStatValueMessage::encode)
                .decoder(SetStatValueMessage::decode)
                .register();

        // Like SetStatValueMessage above, this IncrementStatValueMessage is the gameserver
        // package's class, distinct from the same-named record in the gameclient package.
        this.codecBuilder(1, IncrementStatValueMessage.class)
                .encoder(IncrementStatValueMessage::encode)
                .decoder(IncrementStatValueMessage::decode)
                .register();

        this.codecBuilder(2, GetGameProfileFeed.class)
                .encoder(GetGameProfileFeed::encode)
                .decoder(GetGameProfileFeed::decode)
                .register();

        // Payload classes such as this one carry reply data and sit in the same table as the
        // requests, so a number can select either kind.
        this.codecBuilder(3, GameProfilePayload.class)
                .encoder(GameProfilePayload::encode)
                .decoder(GameProfilePayload::decode)
                .register();

        this.codecBuilder(4, UpdateStatusMessage.class)
                .encoder(UpdateStatusMessage::encode)
                .decoder(UpdateStatusMessage::decode)
                .register();

        // GetSocialProfileFeedMessage, and later GetRoleFeedMessage, the two user-id lookups and
        // GetStatValueMessage, come from the common message package rather than the gameserver
        // one.
        this.codecBuilder(5, GetSocialProfileFeedMessage.class)
                .encoder(GetSocialProfileFeedMessage::encode)
                .decoder(GetSocialProfileFeedMessage::decode)
                .register();

        this.codecBuilder(8, GetActivePunishmentsMessage.class)
                .encoder(GetActivePunishmentsMessage::encode)
                .decoder(GetActivePunishmentsMessage::decode)
                .register();

        this.codecBuilder(9, GetPunishmentsFeedMessage.class)
                .encoder(GetPunishmentsFeedMessage::encode)
                .decoder(GetPunishmentsFeedMessage::decode)
                .register();

        this.codecBuilder(10, PunishMessage.class)
                .encoder(PunishMessage::encode)
                .decoder(PunishMessage::decode)
                .register();

        // A bare Integer is registered with the varint helpers, which take (value, buffer) in the
        // same order as the record encoders take (message, buffer).
        this.codecBuilder(11, Integer.class)
                .encoder(ByteBufUtil::writeVarInt)
                .decoder(ByteBufUtil::readVarInt)
                .register();

        // A standalone ObjectId uses the same helpers that the message records use for their ID
        // fields, so both have one byte layout.
        this.codecBuilder(12, ObjectId.class)
                .encoder(ByteBufUtil::writeObjectId)
                .decoder(ByteBufUtil::readObjectId)
                .register();

        this.codecBuilder(13, PunishmentPayload.class)
                .encoder(PunishmentPayload::encode)
                .decoder(PunishmentPayload::decode)
                .register();

        this.codecBuilder(14, SocialProfilePayload.class)
                .encoder(SocialProfilePayload::encode)
                .decoder(SocialProfilePayload::decode)
                .register();

        this.codecBuilder(15, GetRoleFeedMessage.class)
                .encoder(GetRoleFeedMessage::encode)
                .decoder(GetRoleFeedMessage::decode)
                .register();

        this.codecBuilder(16, RolePayload.class)
                .encoder(RolePayload::encode)
                .decoder(RolePayload::decode)
                .register();

        this.codecBuilder(17, GetUserIdByMinecraftIdMessage.class)
                .encoder(GetUserIdByMinecraftIdMessage::encode)
                .decoder(GetUserIdByMinecraftIdMessage::decode)
                .register();

        this.codecBuilder(18, GetUserIdByMinecraftNameMessage.class)
                .encoder(GetUserIdByMinecraftNameMessage::encode)
                .decoder(GetUserIdByMinecraftNameMessage::decode)
                .register();

        // GetUserMessage and GetUserPresenceFeedMessage are the gameclient records, each carrying
        // one ObjectId, registered here under game-server numbers.
        this.codecBuilder(19, GetUserMessage.class)
                .encoder(GetUserMessage::encode)
                .decoder(GetUserMessage::decode)
                .register();

        this.codecBuilder(20, GetUserPresenceFeedMessage.class)
                .encoder(GetUserPresenceFeedMessage::encode)
                .decoder(GetUserPresenceFeedMessage::decode)
                .register();

        this.codecBuilder(21, UserPayload.class)
                .encoder(UserPayload::encode)
                .decoder(UserPayload::decode)
                .register();

        // A new codec needs a number not already used in this constructor.
        this.codecBuilder(22, GetStatValueMessage.class)
                .encoder(GetStatValueMessage::encode)
                .decoder(GetStatValueMessage::decode)
                .register();
    }
}
