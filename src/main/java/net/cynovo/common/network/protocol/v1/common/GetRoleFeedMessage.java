/*
 * Message carrying one role ObjectId; encode writes just that id and decode reads it back, so both
 * must stay in step.
 */
package net.cynovo.common.network.protocol.v1.common;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GetRoleFeedMessage(ObjectId roleId) {
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.roleId, out);
    }

    public static GetRoleFeedMessage decode(ByteBuf in) {
        return new GetRoleFeedMessage(ByteBufUtil.readObjectId(in));
    }
}
