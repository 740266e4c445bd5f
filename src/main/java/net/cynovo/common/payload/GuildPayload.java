/*
 * Holds a guild's id, owner, name, tag and a map from rank to a long permission value, and answers
 * permission questions from them. The owner always gets GuildPermission.ALL, whatever the rank.
 * Every other member gets the value mapped to their rank, or 0 when the rank is missing. Encode
 * writes the fixed fields, then the entry count, then each rank and value pair, and decode
 * rebuilds the map as an EnumMap.
 */
package net.cynovo.common.payload;

import io.netty.buffer.ByteBuf;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.cynovo.common.GuildPermission;
import net.cynovo.common.GuildRank;
import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GuildPayload(
        ObjectId id,
        UserPayload owner,
        String name,
        String tag,
        Map<GuildRank, Long> permissions) {

    /**
     * Returns a read-only view, but any change to the map passed to the constructor still shows
     * through it.
     */
    public Map<GuildRank, Long> permissions() {
        return Collections.unmodifiableMap(this.permissions);
    }

    /**
     * The owner check compares whole UserPayload objects, so it follows UserPayload's equals.
     */
    public long getPermissions(GuildMemberPayload member) {
        return this.isOwner(member) ? GuildPermission.ALL : this.getPermissions(member.rank());
    }

    /**
     * Same rule as above, but the owner is matched by user id alone, for callers that have only an
     * id and a rank.
     */
    public long getPermissions(ObjectId userId, GuildRank rank) {
        return this.owner.id().equals(userId) ? GuildPermission.ALL : this.getPermissions(rank);
    }

    public long getPermissions(GuildRank rank) {
        return this.permissions.getOrDefault(rank, 0L);
    }

    public boolean isOwner(GuildMemberPayload member) {
        return this.isOwner(member.user());
    }

    public boolean isOwner(UserPayload user) {
        return this.owner.equals(user);
    }

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.id, out);
        this.owner.encode(out);
        ByteBufUtil.writeUtf8(this.name, out);
        ByteBufUtil.writeUtf8(this.tag, out);
        ByteBufUtil.writeVarInt(this.permissions.size(), out);
        this.permissions.forEach((rank, permission) -> {
            ByteBufUtil.writeEnum(rank, out);
            ByteBufUtil.writeVarLong(permission, out);
        });
    }

    public static GuildPayload decode(ByteBuf in) {
        ObjectId id = ByteBufUtil.readObjectId(in);
        UserPayload owner = UserPayload.decode(in);
        String name = ByteBufUtil.readUtf8(in);
        String tag = ByteBufUtil.readUtf8(in);
        // A rank that appears twice on the wire keeps the last value read, so the decoded map can
        // be smaller than the count.
        Map<GuildRank, Long> permissions = new EnumMap<>(GuildRank.class);
        int permissionsSize = ByteBufUtil.readVarInt(in);
        for (int i = 0; i < permissionsSize; ++i) {
            permissions.put(ByteBufUtil.readEnum(in, GuildRank.class), ByteBufUtil.readVarLong(in));
        }
        return new GuildPayload(id, owner, name, tag, permissions);
    }

    /**
     * Equality and hash use only the guild id; the owner, name, tag and permissions are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof GuildPayload that && that.id.equals(this.id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }
}
