/*
 * Carries a project role with its name, weight and permission bits, and encodes it to and decodes
 * it from a ByteBuf. Two roles are equal when their ids match.
 */
package net.cynovo.common.payload;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

public record RolePayload(@Nullable ObjectId id, ObjectId projectId, String name, int weight, long permissions) implements Comparable<RolePayload> {

    public void encode(ByteBuf out) {
        if (id == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            ByteBufUtil.writeObjectId(id, out);
        }
        ByteBufUtil.writeObjectId(projectId, out);
        ByteBufUtil.writeUtf8(name, out);
        ByteBufUtil.writeVarInt(weight, out);
        ByteBufUtil.writeVarLong(permissions, out);
    }

    public static RolePayload decode(ByteBuf in) {
        return new RolePayload(
                in.readBoolean() ? null : ByteBufUtil.readObjectId(in),
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readUtf8(in),
                ByteBufUtil.readVarInt(in),
                ByteBufUtil.readVarLong(in)
        );
    }

    @Override
    public int hashCode() {
        // Equality and hashing use only the id, so two roles that differ in name, weight or
        // permissions but share an id count as the same role in a set.
        return id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof RolePayload that) && (that.id.equals(id));
    }

    @Override
    public int compareTo(RolePayload o) {
        // Roles are ordered by ascending weight, so weight 1 comes before weight 5; equal weights
        // fall back to comparing ids.
        if (o.id.equals(id))
            return 0;
        if (o.weight != weight)
            return Integer.compare(weight, o.weight);
        return id.compareTo(o.id);
    }
}
