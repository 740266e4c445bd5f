// Stand-in for Minecraft (no registry here serves it): a login in progress; disconnect records
// the reason the player is shown.
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.chat.Component;

public class ServerLoginPacketListenerImpl implements PacketListener {
    State f_10019_ = State.NEGOTIATING;
    GameProfile f_10021_;
    private volatile Component disconnectReason;

    public ServerLoginPacketListenerImpl(Connection connection, GameProfile profile) {
        this.f_10021_ = profile;
        connection.setListener(this);
    }

    /**
     * Unlike Minecraft, nothing is sent and the connection stays open.
     */
    public void m_10053_(Component reason) {
        this.disconnectReason = reason;
        this.f_10019_ = State.DISCONNECTED;
    }

    public Component getDisconnectReason() {
        return disconnectReason;
    }

    public enum State {
        NEGOTIATING, DISCONNECTED
    }
}
