/*
 * Request body naming a stat by ObjectId, registered at 0x01; it carries no amount field.
 */
package net.cynovo.common.network.protocol.gameclient.message;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record IncrementStatValueMessage(ObjectId statId) {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.statId, out);
    }

    /**
     * Mirrors encode, so the stat ObjectId is the whole body that is read.
     */
    public static IncrementStatValueMessage decode(ByteBuf in) {
        return new IncrementStatValueMessage(ByteBufUtil.readObjectId(in));
    }
}
