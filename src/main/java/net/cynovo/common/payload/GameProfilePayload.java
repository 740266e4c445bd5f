/*
 * Combines a user, a project id and a set of role ids. Encode writes the user, then the project
 * id, then the role count followed by each role id. Decode reads these back in the same order.
 */
package net.cynovo.common.payload;

import io.netty.buffer.ByteBuf;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.cynovo.common.util.ByteBufUtil;

import org.bson.types.ObjectId;

public record GameProfilePayload(
        UserPayload user,
        ObjectId projectId,
        Set<ObjectId> roles) {

    /**
     * Returns a read-only view over the stored set: callers cannot change it, but any change to
     * the set passed to the constructor still shows through.
     */
    public Set<ObjectId> roles() {
        return Collections.unmodifiableSet(this.roles);
    }

    public void encode(ByteBuf out) {
        this.user.encode(out);
        ByteBufUtil.writeObjectId(this.projectId, out);
        ByteBufUtil.writeVarInt(this.roles.size(), out);
        for (ObjectId roleId : this.roles) {
            ByteBufUtil.writeObjectId(roleId, out);
        }
    }

    public static GameProfilePayload decode(ByteBuf in) {
        UserPayload user = UserPayload.decode(in);
        ObjectId projectId = ByteBufUtil.readObjectId(in);
        // Rebuilds the roles into a HashSet, so duplicate ids on the wire collapse into one and
        // the original iteration order is not kept.
        Set<ObjectId> roles = new HashSet<>();
        for (int i = 0, rolesSize = ByteBufUtil.readVarInt(in); i < rolesSize; ++i)
            roles.add(ByteBufUtil.readObjectId(in));
        return new GameProfilePayload(user, projectId, roles);
    }
}
