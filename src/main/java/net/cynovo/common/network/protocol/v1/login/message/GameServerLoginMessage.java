/*
 * Carries an id and a token string. Encode writes the id first and then the token, and decode
 * reads them back in the same order.
 */
package net.cynovo.common.network.protocol.v1.login.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GameServerLoginMessage(ObjectId id, String token) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.id, out);
        ByteBufUtil.writeUtf8(this.token, out);
    }

    public static GameServerLoginMessage decode(ByteBuf in) {
        return new GameServerLoginMessage(ByteBufUtil.readObjectId(in), ByteBufUtil.readUtf8(in));
    }
}
