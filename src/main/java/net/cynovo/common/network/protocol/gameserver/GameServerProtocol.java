/*
 * Builds one shared registry that ties small integer ids to the message and payload types of the
 * gameserver protocol, each paired with a ByteBuf encoder and decoder. All registration happens
 * once, in the private constructor, as a single fluent chain on the SimpleProtocol base:
 * codecBuilder takes the id and class, encoder and decoder take method references, and register
 * closes the entry and returns the protocol so the next entry can follow. Besides request records,
 * the chain registers payload types and the bare Integer and ObjectId types, which use ByteBufUtil
 * helpers directly. Callers reach the registry only through INSTANCE.
 */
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

public class GameServerProtocol extends SimpleProtocol {
    /**
     * Created eagerly during class initialisation, so every registration in the constructor has
     * finished before any code can read this field; the private constructor makes it the only
     * instance.
     */
    public static final GameServerProtocol INSTANCE = new GameServerProtocol();

    private GameServerProtocol() {
        super();
        // Ids run 0 to 5 and then 8 to 18, so 6 and 7 are not used in this chain. Each id stays
        // bound to its class, so renumbering a type or reusing an id means bytes written under one
        // mapping are decoded as a different type under another. Integer under 11 and ObjectId
        // under 12 let a bare count or id travel as its own value, for example a var-int result or
        // a single user id.
        this.codecBuilder(0, SetStatValueMessage.class)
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
                .codecBuilder(3, GameProfilePayload.class)
                .encoder(GameProfilePayload::encode)
                .decoder(GameProfilePayload::decode)
                .register()
                .codecBuilder(4, UpdateStatusMessage.class)
                .encoder(UpdateStatusMessage::encode)
                .decoder(UpdateStatusMessage::decode)
                .register()
                .codecBuilder(5, GetSocialProfileFeedMessage.class)
                .encoder(GetSocialProfileFeedMessage::encode)
                .decoder(GetSocialProfileFeedMessage::decode)
                .register()
                .codecBuilder(8, GetPunishmentsMessage.class)
                .encoder(GetPunishmentsMessage::encode)
                .decoder(GetPunishmentsMessage::decode)
                .register()
                .codecBuilder(9, GetPunishmentsStreamMessage.class)
                .encoder(GetPunishmentsStreamMessage::encode)
                .decoder(GetPunishmentsStreamMessage::decode)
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
                .codecBuilder(13, PunishmentPayload.class)
                .encoder(PunishmentPayload::encode)
                .decoder(PunishmentPayload::decode)
                .register()
                .codecBuilder(14, SocialProfilePayload.class)
                .encoder(SocialProfilePayload::encode)
                .decoder(SocialProfilePayload::decode)
                .register()
                .codecBuilder(15, GetRoleFeedMessage.class)
                .encoder(GetRoleFeedMessage::encode)
                .decoder(GetRoleFeedMessage::decode)
                .register()
                .codecBuilder(16, RolePayload.class)
                .encoder(RolePayload::encode)
                .decoder(RolePayload::decode)
                .register()
                .codecBuilder(17, GetUserIdByMinecraftIdMessage.class)
                .encoder(GetUserIdByMinecraftIdMessage::encode)
                .decoder(GetUserIdByMinecraftIdMessage::decode)
                .register()
                .codecBuilder(18, GetUserIdByMinecraftNameMessage.class)
                .encoder(GetUserIdByMinecraftNameMessage::encode)
                .decoder(GetUserIdByMinecraftNameMessage::decode)
                .register();
    }
}
