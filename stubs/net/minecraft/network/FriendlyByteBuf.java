// Stand-in for Minecraft (no registry here serves it): a view over a netty buffer with the
// VarInt and UUID helpers this project calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

import java.util.UUID;

import net.cynovo.common.util.ByteBufUtil;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    /**
     * Keeps its own reader and writer index; Minecraft's moves the source's.
     */
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public FriendlyByteBuf m_130130_(int value) {
        ByteBufUtil.writeVarInt(value, this);
        return this;
    }

    public int m_130242_() {
        return ByteBufUtil.readVarInt(this);
    }

    public FriendlyByteBuf m_130077_(UUID value) {
        ByteBufUtil.writeUniqueId(value, this);
        return this;
    }

    public UUID m_130259_() {
        return ByteBufUtil.readUniqueId(this);
    }
}
