package net.cynovo.common.network.protocol.v1.gameserver;

import net.cynovo.common.GameProfile;
import net.cynovo.common.Punishment;
import net.cynovo.common.Role;
import net.cynovo.common.SocialProfile;
import net.cynovo.common.User;
import net.cynovo.common.UserPresence;
import net.cynovo.common.network.protocol.v1.common.GetRoleFeedMessage;
import net.cynovo.common.network.protocol.v1.common.GetSocialProfileFeedMessage;
import net.cynovo.common.network.protocol.v1.common.GetStatValueMessage;
import net.cynovo.common.network.protocol.v1.common.GetUserIdByMinecraftIdMessage;
import net.cynovo.common.network.protocol.v1.common.GetUserIdByMinecraftNameMessage;
import net.cynovo.common.network.protocol.v1.gameclient.GetUserMessage;
import net.cynovo.common.network.protocol.v1.gameclient.GetUserPresenceFeedMessage;
import net.cynovo.common.util.ByteBufUtil;
import net.cynovo.common.util.SimpleProtocol;

import org.bson.types.ObjectId;

/**
 * Wire protocol for game server messages. Each type is bound to a fixed numeric ID, and both ends
 * must agree on every mapping.
 */
public class GameServerProtocol extends SimpleProtocol {

    /**
     * Single shared instance. The constructor is private, so the registration below runs exactly
     * once.
     */
    public static final GameServerProtocol INSTANCE = new GameServerProtocol();

    private GameServerProtocol() {
        // The IDs are wire identifiers. Renumbering or reusing one makes peers decode bytes with
        // the wrong codec. IDs 6 and 7 are not registered here, so new types should take fresh
        // numbers rather than shift existing ones. Each Compact cast picks the encoder overload
        // that writes straight into the buffer. Every decoder must read fields in exactly the
        // order its encoder wrote them.
        codecBuilder(0, SetStatValueMessage.class)
                .encoder((SimpleProtocol.Encoder.Compact<SetStatValueMessage>) SetStatValueMessage::encode)
                .decoder(SetStatValueMessage::decode)
                .register()

                .codecBuilder(1, IncrementStatValueMessage.class)
                .encoder((SimpleProtocol.Encoder.Compact<IncrementStatValueMessage>) IncrementStatValueMessage::encode)
                .decoder(IncrementStatValueMessage::decode)
                .register()

                .codecBuilder(2, GetGameProfileFeed.class)
                .encoder((SimpleProtocol.Encoder.Compact<GetGameProfileFeed>) GetGameProfileFeed::encode)
                .decoder(GetGameProfileFeed::decode)
                .register()

                .codecBuilder(3, GameProfile.class)
                .encoder((SimpleProtocol.Encoder.Compact<GameProfile>) GameProfile::encode)
                .decoder(GameProfile::decode)
                .register()

                .codecBuilder(4, UpdateStatusMessage.class)
                .encoder((SimpleProtocol.Encoder.Compact<UpdateStatusMessage>) UpdateStatusMessage::encode)
                .decoder(UpdateStatusMessage::decode)
                .register()

                .codecBuilder(5, GetSocialProfileFeedMessage.class)
                .encoder((SimpleProtocol.Encoder.Compact<GetSocialProfileFeedMessage>) GetSocialProfileFeedMessage::encode)
                .decoder(GetSocialProfileFeedMessage::decode)
                .register()

                .codecBuilder(8, GetActivePunishmentsMessage.class)
                .encoder((SimpleProtocol.Encoder.Compact<GetActivePunishmentsMessage>) GetActivePunishmentsMessage::encode)
                .decoder(GetActivePunishmentsMessage::decode)
                .register()

                .codecBuilder(9, GetPunishmentsFeedMessage.class)
                .encoder((SimpleProtocol.Encoder.Compact<GetPunishmentsFeedMessage>) GetPunishmentsFeedMessage::encode)
                .decoder(GetPunishmentsFeedMessage::decode)
                .register()

                .codecBuilder(10, PunishMessage.class)
                .encoder((SimpleProtocol.Encoder.Compact<PunishMessage>) PunishMessage::encode)
                .decoder(PunishMessage::decode)
                .register()

                .codecBuilder(11, Integer.class)
                .encoder((SimpleProtocol.Encoder.Compact<Integer>) ByteBufUtil::writeVarInt)
                .decoder(ByteBufUtil::readVarInt)
                .register()

                .codecBuilder(12, ObjectId.class)
                .encoder((SimpleProtocol.Encoder.Compact<ObjectId>) ByteBufUtil::writeObjectId)
                .decoder(ByteBufUtil::readObjectId)
                .register()

                .codecBuilder(13, Punishment.class)
                .encoder((SimpleProtocol.Encoder.Compact<Punishment>) Punishment::encode)
                .decoder(Punishment::decode)
                .register()

                .codecBuilder(14, SocialProfile.class)
                .encoder((SimpleProtocol.Encoder.Compact<SocialProfile>) SocialProfile::encode)
                .decoder(SocialProfile::decode)
                .register()

                .codecBuilder(15, GetRoleFeedMessage.class)
                .encoder((SimpleProtocol.Encoder.Compact<GetRoleFeedMessage>) GetRoleFeedMessage::encode)
                .decoder(GetRoleFeedMessage::decode)
                .register()

                .codecBuilder(16, Role.class)
                .encoder((SimpleProtocol.Encoder.Compact<Role>) Role::encode)
                .decoder(Role::decode)
                .register()

                .codecBuilder(17, GetUserIdByMinecraftIdMessage.class)
                .encoder((SimpleProtocol.Encoder.Compact<GetUserIdByMinecraftIdMessage>) GetUserIdByMinecraftIdMessage::encode)
                .decoder(GetUserIdByMinecraftIdMessage::decode)
                .register()

                .codecBuilder(18, GetUserIdByMinecraftNameMessage.class)
                .encoder((SimpleProtocol.Encoder.Compact<GetUserIdByMinecraftNameMessage>) GetUserIdByMinecraftNameMessage::encode)
                .decoder(GetUserIdByMinecraftNameMessage::decode)
                .register()

                .codecBuilder(19, GetUserMessage.class)
                .encoder((SimpleProtocol.Encoder.Compact<GetUserMessage>) GetUserMessage::encode)
                .decoder(GetUserMessage::decode)
                .register()

                .codecBuilder(20, GetUserPresenceFeedMessage.class)
                .encoder((SimpleProtocol.Encoder.Compact<GetUserPresenceFeedMessage>) GetUserPresenceFeedMessage::encode)
                .decoder(GetUserPresenceFeedMessage::decode)
                .register()

                .codecBuilder(21, User.class)
                .encoder((SimpleProtocol.Encoder.Compact<User>) User::encode)
                .decoder(User::decode)
                .register()

                .codecBuilder(22, GetStatValueMessage.class)
                .encoder((SimpleProtocol.Encoder.Compact<GetStatValueMessage>) GetStatValueMessage::encode)
                .decoder(GetStatValueMessage::decode)
                .register()

                .codecBuilder(23, PardonMessage.class)
                .encoder((SimpleProtocol.Encoder.Compact<PardonMessage>) PardonMessage::encode)
                .decoder(PardonMessage::decode)
                .register()

                .codecBuilder(24, UserPresence.class)
                .encoder((SimpleProtocol.Encoder.Compact<UserPresence>) UserPresence::encode)
                .decoder(UserPresence::decode)
                .register()
        ;
    }
}
