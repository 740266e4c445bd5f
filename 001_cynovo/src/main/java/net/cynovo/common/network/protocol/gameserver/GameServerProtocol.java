package net.cynovo.common.network.protocol.gameserver;

import net.cynovo.common.network.protocol.common.message.GetRoleFeedMessage;
import net.cynovo.common.network.protocol.common.message.GetSocialProfileFeedMessage;
import net.cynovo.common.network.protocol.common.message.GetUserIdByMinecraftIdMessage;
import net.cynovo.common.network.protocol.common.message.GetUserIdByMinecraftNameMessage;
import net.cynovo.common.network.protocol.gameserver.message.GetGameProfileFeed;
import net.cynovo.common.network.protocol.gameserver.message.GetPunishmentsMessage;
import net.cynovo.common.network.protocol.gameserver.message.GetPunishmentsStreamMessage;
import net.cynovo.common.network.protocol.gameserver.message.IncrementStatValueMessage;
import net.cynovo.common.network.protocol.gameserver.message.PunishMessage;
import net.cynovo.common.network.protocol.gameserver.message.SetStatValueMessage;
import net.cynovo.common.network.protocol.gameserver.message.UpdateStatusMessage;
import net.cynovo.common.payload.GameProfilePayload;
import net.cynovo.common.payload.PunishmentPayload;
import net.cynovo.common.payload.RolePayload;
import net.cynovo.common.payload.SocialProfilePayload;
import net.cynovo.common.util.ByteBufUtil;
import net.cynovo.common.util.SimpleProtocol;

import org.bson.types.ObjectId;

/**
 * Codec table for the game server protocol: each numeric id maps to one class with its encoder and
 * decoder, and both ends must agree on every pairing.
 */
public class GameServerProtocol extends SimpleProtocol {
    /**
     * Single shared instance; the constructor is private so the table is built exactly once.
     */
    public static final GameServerProtocol INSTANCE = new GameServerProtocol();

    private GameServerProtocol() {
        super();
        // Ids are the wire discriminators, so renumbering or reusing one breaks peers that still
        // use the old table; 6 and 7 are left unassigned here.
        this.codecBuilder(0, SetStatValueMessage.class)
                .encoder((Encoder.Compact<SetStatValueMessage>) SetStatValueMessage::encode)
                .decoder(SetStatValueMessage::decode)
                .register()
                .codecBuilder(1, IncrementStatValueMessage.class)
                .encoder((Encoder.Compact<IncrementStatValueMessage>) IncrementStatValueMessage::encode)
                .decoder(IncrementStatValueMessage::decode)
                .register()
                .codecBuilder(2, GetGameProfileFeed.class)
                .encoder((Encoder.Compact<GetGameProfileFeed>) GetGameProfileFeed::encode)
                .decoder(GetGameProfileFeed::decode)
                .register()
                .codecBuilder(3, GameProfilePayload.class)
                .encoder((Encoder.Compact<GameProfilePayload>) GameProfilePayload::encode)
                .decoder(GameProfilePayload::decode)
                .register()
                .codecBuilder(4, UpdateStatusMessage.class)
                .encoder((Encoder.Compact<UpdateStatusMessage>) UpdateStatusMessage::encode)
                .decoder(UpdateStatusMessage::decode)
                .register()
                .codecBuilder(5, GetSocialProfileFeedMessage.class)
                .encoder((Encoder.Compact<GetSocialProfileFeedMessage>) GetSocialProfileFeedMessage::encode)
                .decoder(GetSocialProfileFeedMessage::decode)
                .register()
                .codecBuilder(8, GetPunishmentsMessage.class)
                .encoder((Encoder.Compact<GetPunishmentsMessage>) GetPunishmentsMessage::encode)
                .decoder(GetPunishmentsMessage::decode)
                .register()
                .codecBuilder(9, GetPunishmentsStreamMessage.class)
                .encoder((Encoder.Compact<GetPunishmentsStreamMessage>) GetPunishmentsStreamMessage::encode)
                .decoder(GetPunishmentsStreamMessage::decode)
                .register()
                .codecBuilder(10, PunishMessage.class)
                .encoder((Encoder.Compact<PunishMessage>) PunishMessage::encode)
                .decoder(PunishMessage::decode)
                .register()
                .codecBuilder(11, Integer.class)
                .encoder((Encoder.Compact<Integer>) ByteBufUtil::writeVarInt)
                .decoder(ByteBufUtil::readVarInt)
                .register()
                .codecBuilder(12, ObjectId.class)
                .encoder((Encoder.Compact<ObjectId>) ByteBufUtil::writeObjectId)
                .decoder(ByteBufUtil::readObjectId)
                .register()
                .codecBuilder(13, PunishmentPayload.class)
                .encoder((Encoder.Compact<PunishmentPayload>) PunishmentPayload::encode)
                .decoder(PunishmentPayload::decode)
                .register()
                .codecBuilder(14, SocialProfilePayload.class)
                .encoder((Encoder.Compact<SocialProfilePayload>) SocialProfilePayload::encode)
                .decoder(SocialProfilePayload::decode)
                .register()
                .codecBuilder(15, GetRoleFeedMessage.class)
                .encoder((Encoder.Compact<GetRoleFeedMessage>) GetRoleFeedMessage::encode)
                .decoder(GetRoleFeedMessage::decode)
                .register()
                .codecBuilder(16, RolePayload.class)
                .encoder((Encoder.Compact<RolePayload>) RolePayload::encode)
                .decoder(RolePayload::decode)
                .register()
                .codecBuilder(17, GetUserIdByMinecraftIdMessage.class)
                .encoder((Encoder.Compact<GetUserIdByMinecraftIdMessage>) GetUserIdByMinecraftIdMessage::encode)
                .decoder(GetUserIdByMinecraftIdMessage::decode)
                .register()
                .codecBuilder(18, GetUserIdByMinecraftNameMessage.class)
                .encoder((Encoder.Compact<GetUserIdByMinecraftNameMessage>) GetUserIdByMinecraftNameMessage::encode)
                .decoder(GetUserIdByMinecraftNameMessage::decode)
                .register();
    }
}
