/*
 * A Minecraft player's UUID and name, with a binary encoding, where sorting goes by name and
 * equality goes by UUID.
 */
package net.cynovo.common;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.cynovo.common.util.ByteBufUtil;

public record MinecraftProfile(UUID id, String name) implements Comparable<MinecraftProfile> {
    public void encode(ByteBuf out) {
        ByteBufUtil.writeUniqueId(id, out);
        ByteBufUtil.writeUtf8(name, out);
    }

    public static MinecraftProfile decode(ByteBuf in) {
        return new MinecraftProfile(ByteBufUtil.readUniqueId(in), ByteBufUtil.readUtf8(in));
    }

    @Override
    public int compareTo(MinecraftProfile o) {
        // Case-sensitive String order by name; profiles with equal names compare as 0 even when
        // their ids differ.
        return name.compareTo(o.name);
    }

    /**
     * Hashing and equality use the UUID alone, so a name change keeps a profile equal to its
     * earlier form.
     */
    @Override public int hashCode() { return id.hashCode(); }

    @Override public boolean equals(Object obj) {
        return obj instanceof MinecraftProfile that && that.id.equals(id);
    }
}
