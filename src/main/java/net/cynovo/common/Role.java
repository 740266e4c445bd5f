package net.cynovo.common;

import io.netty.buffer.ByteBuf;

import java.util.Objects;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

/**
 * Equality, hashing and ordering all depend on id only, or on weight then id, never on name or
 * permissions.
 */
public record Role(
        @Nullable ObjectId id,
        ObjectId projectId,
        String name,
        int weight,
        long permissions
) implements Comparable<Role> {
    /**
     * Field order here must match the argument order in decode; only id may be absent, and it is
     * written behind a presence marker.
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeNullable(out, this.id, ByteBufUtil::writeObjectId);
        ByteBufUtil.writeObjectId(this.projectId, out);
        ByteBufUtil.writeUtf8(this.name, out);
        ByteBufUtil.writeVarInt(this.weight, out);
        ByteBufUtil.writeVarLong(this.permissions, out);
    }

    public static Role decode(ByteBuf in) {
        return new Role(
                ByteBufUtil.readNullable(in, ByteBufUtil::readObjectId),
                ByteBufUtil.readObjectId(in),
                ByteBufUtil.readUtf8(in),
                ByteBufUtil.readVarInt(in),
                ByteBufUtil.readVarLong(in)
        );
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.id);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Role that)) {
            return false;
        }

        return Objects.equals(that.id, this.id);
    }

    /**
     * Roles with the same id compare equal, keeping this order consistent with equals; other roles
     * sort by ascending weight, and equal weights fall back to id (a missing id first) so distinct
     * roles never tie.
     */
    @Override
    public int compareTo(Role o) {
        if (Objects.equals(o.id, this.id)) {
            return 0;
        }

        if (o.weight != this.weight) {
            return Integer.compare(this.weight, o.weight);
        }

        return this.id == null ? -1 : o.id == null ? 1 : this.id.compareTo(o.id);
    }
}
