/*
 * Records whether a user is online and, optionally, the name of the project they are in, with a
 * ByteBuf encoding for network transfer.
 */
package net.cynovo.common.payload;

import io.netty.buffer.ByteBuf;

import net.cynovo.common.util.ByteBufUtil;

import org.jetbrains.annotations.Nullable;

public record UserPresencePayload(UserPayload user, boolean online, @Nullable String projectName) {

    public void encode(ByteBuf out) {
        user.encode(out);
        out.writeBoolean(online);
        // A true flag marks the project name absent; decode reads the user, the online flag and
        // then this flag in the same order.
        if (projectName == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            ByteBufUtil.writeUtf8(projectName, out);
        }
    }

    public static UserPresencePayload decode(ByteBuf in) {
        return new UserPresencePayload(
                UserPayload.decode(in),
                in.readBoolean(),
                in.readBoolean() ? null : ByteBufUtil.readUtf8(in)
        );
    }

}
