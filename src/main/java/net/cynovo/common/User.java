/*
 * An account keyed by ObjectId, optionally carrying a Minecraft profile. Encoding writes the id,
 * then a boolean saying whether a profile follows, then the profile; decode mirrors this. Equality
 * and hash use the id only, while display name and ordering prefer the profile when present.
 */
package net.cynovo.common;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

public record User(
        ObjectId id,
        @Nullable MinecraftProfile minecraftProfile
) implements Comparable<User> {
    public User(ObjectId id) {
        this(id, null);
    }

    public String displayName() {
        // Falls back to the id's hex string when no profile is attached.
        return this.minecraftProfile == null ? this.id.toHexString() : this.minecraftProfile.name();
    }

    public void encode(ByteBuf out) {
        ByteBufUtil.writeObjectId(this.id, out);
        if (this.minecraftProfile == null) {
            out.writeBoolean(false);
        } else {
            out.writeBoolean(true);
            this.minecraftProfile.encode(out);
        }
    }

    public static User decode(ByteBuf in) {
        var id = ByteBufUtil.readObjectId(in);
        // True means a MinecraftProfile follows; false means the next bytes belong to whatever the
        // caller reads after this user.
        var full = in.readBoolean();

        if (full) {
            return new User(id, MinecraftProfile.decode(in));
        }

        return new User(id);
    }

    /**
     * Keeps the id, so the result still equals this user.
     */
    public User withMinecraftProfile(MinecraftProfile minecraftProfile) {
        return new User(this.id, minecraftProfile);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof User that)) {
            return false;
        }

        return that.id.equals(this.id);
    }

    /**
     * Users with a profile come first, ordered by profile; users without one follow, ordered by id.
     */
    @Override
    public int compareTo(User o) {
        // Example: if this user has a profile and o has none, the result is -1; if neither has
        // one, ids decide.
        if (this.minecraftProfile == null || o.minecraftProfile == null) {
            return this.minecraftProfile != null ? -1 : o.minecraftProfile != null ? 1 : this.id.compareTo(o.id);
        }

        return this.minecraftProfile.compareTo(o.minecraftProfile);
    }
}
