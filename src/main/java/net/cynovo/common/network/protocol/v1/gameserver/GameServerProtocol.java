/*
 * Builds a single protocol registry that ties each numeric id to a type and to the pair of
 * functions that write it to a Netty ByteBuf and read it back. Request records from this package
 * and from the shared common and game-client packages sit beside plain values and domain objects,
 * so each of these can be sent on its own. The plain values are Integer, encoded as a varint, and
 * ObjectId. The domain objects include GameProfile, Punishment, Role and User. All registration
 * runs once, inside the private constructor, when INSTANCE is created. The chain relies on each
 * register() call returning the object that accepts the next codecBuilder call.
 */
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
 * Extends SimpleProtocol, whose codecBuilder chain stores the mappings. This class adds no fields
 * or methods of its own and only fills that table.
 */
public class GameServerProtocol extends SimpleProtocol {

    /**
     * The single shared registry, and the private constructor prevents any other instance. The
     * table is filled before this field is assigned, so code that reads INSTANCE finds every codec
     * already registered.
     */
    public static final GameServerProtocol INSTANCE = new GameServerProtocol();

    /**
     * Each encoder takes the value first and the buffer second, which is why instance methods such
     * as GameProfile::encode and static helpers such as ByteBufUtil::writeObjectId fit the same
     * slot. Each decoder takes only the buffer and returns a new object. The id picks the decoder,
     * so changing the field layout of a type's encode or decode breaks peers that still use the
     * old layout, even if the id stays the same. To add a type, chain one more codecBuilder and
     * register pair with an unused id before the closing semicolon.
     */
    private GameServerProtocol() {
        // The IDs are wire identifiers. Renumbering or reusing one makes peers decode bytes with
        // the wrong codec. IDs 6 and 7 are not registered here, so new types should take fresh
        // numbers rather than shift existing ones. Every decoder must read fields in exactly the
        // order its encoder wrote them.
        codecBuilder(0, SetStatValueMessage.class)
                .encoder(SetStatValueMessage::encode)
                .decoder(SetStatValueMessage::decode)
                .register()

                .codecBuilder(1, IncrementStatValueMessage.class)
                .encoder(IncrementStatValueMessage::encode)
                .decoder(IncrementStatValueMessage::decode)
                .register()

                .codecBuilder(2, GetGameProfileFeed.class)
                .encoder(GetGameProfileFeed::encode)
                .decoder(GetGameProfileFeed::decode)
                .register()

                .codecBuilder(3, GameProfile.class)
                .encoder(GameProfile::encode)
                .decoder(GameProfile::decode)
                .register()

                .codecBuilder(4, UpdateStatusMessage.class)
                .encoder(UpdateStatusMessage::encode)
                .decoder(UpdateStatusMessage::decode)
                .register()

                .codecBuilder(5, GetSocialProfileFeedMessage.class)
                .encoder(GetSocialProfileFeedMessage::encode)
                .decoder(GetSocialProfileFeedMessage::decode)
                .register()

                .codecBuilder(8, GetActivePunishmentsMessage.class)
                .encoder(GetActivePunishmentsMessage::encode)
                .decoder(GetActivePunishmentsMessage::decode)
                .register()

                .codecBuilder(9, GetPunishmentsFeedMessage.class)
                .encoder(GetPunishmentsFeedMessage::encode)
                .decoder(GetPunishmentsFeedMessage::decode)
                .register()

                .codecBuilder(10, PunishMessage.class)
                .encoder(PunishMessage::encode)
                .decoder(PunishMessage::decode)
                .register()

                .codecBuilder(11, Integer.class)
                .encoder(ByteBufUtil::writeVarInt)
                .decoder(ByteBufUtil::readVarInt)
                .register()

                .codecBuilder(12, ObjectId.class)
                .encoder(ByteBufUtil::writeObjectId)
                .decoder(ByteBufUtil::readObjectId)
                .register()

                .codecBuilder(13, Punishment.class)
                .encoder(Punishment::encode)
                .decoder(Punishment::decode)
                .register()

                .codecBuilder(14, SocialProfile.class)
                .encoder(SocialProfile::encode)
                .decoder(SocialProfile::decode)
                .register()

                .codecBuilder(15, GetRoleFeedMessage.class)
                .encoder(GetRoleFeedMessage::encode)
                .decoder(GetRoleFeedMessage::decode)
                .register()

                .codecBuilder(16, Role.class)
                .encoder(Role::encode)
                .decoder(Role::decode)
                .register()

                .codecBuilder(17, GetUserIdByMinecraftIdMessage.class)
                .encoder(GetUserIdByMinecraftIdMessage::encode)
                .decoder(GetUserIdByMinecraftIdMessage::decode)
                .register()

                .codecBuilder(18, GetUserIdByMinecraftNameMessage.class)
                .encoder(GetUserIdByMinecraftNameMessage::encode)
                .decoder(GetUserIdByMinecraftNameMessage::decode)
                .register()

                .codecBuilder(19, GetUserMessage.class)
                .encoder(GetUserMessage::encode)
                .decoder(GetUserMessage::decode)
                .register()

                .codecBuilder(20, GetUserPresenceFeedMessage.class)
                .encoder(GetUserPresenceFeedMessage::encode)
                .decoder(GetUserPresenceFeedMessage::decode)
                .register()

                .codecBuilder(21, User.class)
                .encoder(User::encode)
                .decoder(User::decode)
                .register()

                .codecBuilder(22, GetStatValueMessage.class)
                .encoder(GetStatValueMessage::encode)
                .decoder(GetStatValueMessage::decode)
                .register()

                .codecBuilder(23, PardonMessage.class)
                .encoder(PardonMessage::encode)
                .decoder(PardonMessage::decode)
                .register()

                .codecBuilder(24, UserPresence.class)
                .encoder(UserPresence::encode)
                .decoder(UserPresence::decode)
                .register()
        ;
    }
}
