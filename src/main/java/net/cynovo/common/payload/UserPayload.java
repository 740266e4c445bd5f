package net.cynovo.common.payload;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

import reactor.util.annotation.Nullable;

/**
 * This represents a (possibly full) user
 * @param id ID of this user
 * @param minecraftProfile Full minecraft profile, may be null
 */
public record UserPayload(ObjectId id, @Nullable MinecraftProfile minecraftProfile) implements Comparable<UserPayload> {

    /**
     * This creates a user without a minecraft profile.
     */
    public UserPayload(ObjectId id) {
        this(id, null);
    }

    /**
     * Encode this profile to a buf suitable for network transfer
     * @param out the output buffer
     */
    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.id, out);
        // Here the flag is true when the profile is present, the reverse of the null flags in the
        // other payloads. decode reads it the same way.
        if (minecraftProfile == null) {
            out.writeBoolean(false);
        } else {
            out.writeBoolean(true);
            minecraftProfile.encode(out);
        }
    }

    public static UserPayload decode(ByteBuf in) {
        ObjectId id = ByteBufUtil.readObjectId(in);
        boolean full = in.readBoolean();
        if (full) {
            return new UserPayload(id, MinecraftProfile.decode(in));
        } else {
            return new UserPayload(id);
        }
    }

    public UserPayload withMinecraftProfile(MinecraftProfile minecraftProfile) {
        return new UserPayload(this.id, minecraftProfile);
    }

    /**
     * Identity is the id alone, so the same user with and without a profile compares equal.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof UserPayload that) && that.id.equals(this.id);
    }

    @Override
    public int compareTo(UserPayload o) {
        // Users with a profile come first, ordered by profile; users without one follow, ordered
        // by id.
        if (this.minecraftProfile == null || o.minecraftProfile == null)
            return this.minecraftProfile != null ? -1 : o.minecraftProfile != null ? 1 : this.id.compareTo(o.id);
        return this.minecraftProfile.compareTo(o.minecraftProfile);
    }
}
