/*
 * A user's online state plus an optional project name. Encoding writes the user, the online flag,
 * then a flag that is true when the name is absent, followed by the name only when present.
 */
package net.cynovo.common;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.jetbrains.annotations.Nullable;

public record UserPresence(
        User user,
        boolean online,
        @Nullable String projectName
) {
    public void encode(ByteBuf out) {
        this.user.encode(out);
        out.writeBoolean(this.online);
        if (this.projectName == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            ByteBufUtil.writeUtf8(this.projectName, out);
        }
    }

    public static UserPresence decode(ByteBuf in) {
        // Java evaluates arguments left to right, so the reads run in the order encode wrote them.
        return new UserPresence(
              User.decode(in),
              in.readBoolean(),
              in.readBoolean() ? null : ByteBufUtil.readUtf8(in)
        );
    }
}
