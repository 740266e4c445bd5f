/*
 * A project's game server with an optional id and secret token. It can be copied without its
 * token, and it encodes to and decodes from a ByteBuf in a fixed field order. Its equality and
 * hash use only the id.
 */
package net.cynovo.common;

import io.netty.buffer.ByteBuf;

import java.util.Objects;

import net.cynovo.common.util.ByteBufUtil;

import static net.cynovo.common.util.ByteBufUtil.*;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.Nullable;

/**
 * A game server associated with a project.
 */
public record GameServer(@Nullable ObjectId id, ObjectId projectId, ObjectId ownerId, String name, @Nullable String token, boolean official) {
    /**
     * The id is kept, so the copy still equals the original under equals.
     */
    public GameServer withoutToken() {
        return new GameServer(id, projectId, ownerId, name, null, official);
    }

    public void encode(ByteBuf out) {
        // A nullable id and token are each written through writeNullable, so the reader must call
        // readNullable at the same positions.
        writeNullable(out, id, ByteBufUtil::writeObjectId);
        writeObjectId(projectId, out);
        writeObjectId(ownerId, out);
        writeUtf8(name, out);
        writeNullable(out, token, ByteBufUtil::writeUtf8);
        out.writeBoolean(official);
    }

    public static GameServer decode(ByteBuf in) {
        // Java evaluates arguments left to right, so the reads happen in the same order encode
        // writes the fields.
        return new GameServer(readNullable(in, ByteBufUtil::readObjectId), readObjectId(in), readObjectId(in), readUtf8(in), readNullable(in, ByteBufUtil::readUtf8), in.readBoolean());
    }

    @Override
    public String toString() {
        // Leaves out the token, project id and owner id.
        return String.format("GameServer['%s'/%s, official='%s']", name, id, official);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares ids only, so two servers that both have a null id are equal whatever their
        // other fields.
        return obj == this || obj instanceof GameServer that && Objects.equals(that.id, this.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Nullable
    public ObjectId id() {
        return id;
    }

    @Nullable
    public String token() {
        return token;
    }
}
