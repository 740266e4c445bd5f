/*
 * A user's profile within one project, holding the user, the project id and a set of role ids,
 * with a binary encoding where decode reads fields in the same order that encode writes them.
 */
package net.cynovo.common;

import io.netty.buffer.ByteBuf;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static net.cynovo.common.util.ByteBufUtil.*;

import org.bson.types.ObjectId;

/**
 * A per-project user object.
 */
public record GameProfile(User user, ObjectId projectId, Set<ObjectId> roles) {
    /**
     * @return An unmodifiable view of this profile's roles.
     */
    @Override
    public Set<ObjectId> roles() {
        return Collections.unmodifiableSet(roles);
    }

    /**
     * Layout is the user, the project id, a varint role count, then each role id.
     */
    public void encode(ByteBuf out) {
        user.encode(out);
        writeObjectId(projectId, out);
        writeVarInt(roles.size(), out);
        for (var roleId: roles) writeObjectId(roleId, out);
    }

    public static GameProfile decode(ByteBuf in) {
        var user = User.decode(in);
        var projectId = readObjectId(in);
        // A HashSet, so the decoded roles have no set iteration order tied to the encoded order.
        Set<ObjectId> roles = new HashSet<>();
        var rolesSize = readVarInt(in);
        for (int i = 0; i < rolesSize; i++) roles.add(readObjectId(in));
        return new GameProfile(user, projectId, roles);
    }
}
