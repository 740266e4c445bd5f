/*
 * A guild with an owner and a rank-to-permission-bits map. It works out a member's permission
 * bits, giving the owner every permission and everyone else the bits of their rank, and it has a
 * binary encoding. Equality and hashing use only the guild id.
 */
package net.cynovo.common;

import io.netty.buffer.ByteBuf;

import java.util.EnumMap;
import java.util.Map;

import static net.cynovo.common.util.ByteBufUtil.*;

import org.bson.types.ObjectId;

/**
 * A guild document.
 *
 * @param id The id of the guild object.
 * @param owner The guild's owner.
 * @param name The guild's name.
 * @param tag The guild's tag/flair.
 * @param permissions Maps ranks to a bit value.
 */
public record Guild(ObjectId id, User owner, String name, String tag, Map<GuildRank, Long> permissions) {
    public Guild(ObjectId id, User owner, String name, String tag, Map<GuildRank, Long> permissions) {
        this.id = id;
        this.owner = owner;
        this.name = name;
        this.tag = tag;
        // Map.copyOf makes the map immutable and rejects null keys or values; its iteration order
        // is unspecified, which decode does not rely on.
        this.permissions = Map.copyOf(permissions);
    }

    public long getPermissions(GuildMember member) {
        // Ownership overrides rank: the owner gets GuildPermission.ALL even with rank NONE.
        return isOwner(member) ? GuildPermission.ALL : getPermissions(member.rank());
    }

    public long getPermissions(ObjectId userId, GuildRank rank) {
        // Same rule as the member overload, matched by the owner's id so no User object is needed.
        return owner.id().equals(userId) ? GuildPermission.ALL : getPermissions(rank);
    }

    public long getPermissions(GuildRank rank) {
        // A rank missing from the map yields 0, meaning no permissions.
        return permissions.getOrDefault(rank, 0L);
    }

    public boolean isOwner(GuildMember member) {
        return isOwner(member.user());
    }

    public boolean isOwner(User user) {
        return owner.equals(user);
    }

    public void encode(ByteBuf out) {
        writeObjectId(id, out);
        owner.encode(out);
        writeUtf8(name, out);
        writeUtf8(tag, out);
        // Written as a varint entry count followed by pairs of rank enum and varlong bits.
        writeVarInt(permissions.size(), out);
        permissions.forEach((rank, permission) -> {
            writeEnum(rank, out);
            writeVarLong(permission, out);
        });
    }

    public static Guild decode(ByteBuf in) {
        var id = readObjectId(in);
        var owner = User.decode(in);
        var name = readUtf8(in);
        var tag = readUtf8(in);
        Map<GuildRank, Long> permissions = new EnumMap<>(GuildRank.class);
        var permissionsSize = readVarInt(in);
        for (int i = 0; i < permissionsSize; i++) permissions.put(readEnum(in, GuildRank.class), readVarLong(in));
        return new Guild(id, owner, name, tag, permissions);
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is the guild id alone; name, tag, owner and permissions are ignored.
        return obj instanceof Guild that && that.id.equals(this.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
