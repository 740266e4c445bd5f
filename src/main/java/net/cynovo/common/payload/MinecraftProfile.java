/*
 * Pairs a UUID with a name. Encode writes the UUID followed by the name, and decode reads them
 * back in that order.
 */
package net.cynovo.common.payload;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.cynovo.common.util.ByteBufUtil;

public record MinecraftProfile(UUID id, String name) implements Comparable<MinecraftProfile> {

    public void encode(ByteBuf out) {
        ByteBufUtil.writeUniqueId(this.id, out);
        ByteBufUtil.writeUtf8(this.name, out);
    }

    public static MinecraftProfile decode(ByteBuf in) {
        return new MinecraftProfile(ByteBufUtil.readUniqueId(in), ByteBufUtil.readUtf8(in));
    }

    /**
     * Ordering is by name but equality is by id, so two profiles with the same name and different
     * ids compare as 0 while not being equal. A sorted set would keep only one of them.
     */
    @Override
    public int compareTo(MinecraftProfile o) {
        return this.name.compareTo(o.name);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MinecraftProfile that && that.id.equals(this.id);
    }
}
