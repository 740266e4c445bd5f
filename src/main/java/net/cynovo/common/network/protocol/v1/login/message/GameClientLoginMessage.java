/*
 * Carries a project id and a username. Encode writes the id first, then the username as UTF-8, and
 * decode reads them back in that order.
 */
package net.cynovo.common.network.protocol.v1.login.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GameClientLoginMessage(ObjectId projectId, String username) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.projectId, out);
        ByteBufUtil.writeUtf8(this.username, out);
    }

    public static GameClientLoginMessage decode(ByteBuf in) {
        return new GameClientLoginMessage(ByteBufUtil.readObjectId(in), ByteBufUtil.readUtf8(in));
    }
}
