/*
 * Carries one role ObjectId as a message body, written and read through the ByteBufUtil helpers.
 */
package net.cynovo.common.network.protocol.common.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetRoleFeedMessage(ObjectId roleId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.roleId, out);
    }

    /**
     * Mirrors encode: the ObjectId must be the next field in the buffer.
     */
    public static GetRoleFeedMessage decode(ByteBuf in) {
        return new GetRoleFeedMessage(ByteBufUtil.readObjectId(in));
    }
}
