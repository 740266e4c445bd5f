// Stand-in for Minecraft (no registry here serves it): a player's network link and its listener.
package net.minecraft.network;

public class Connection {
    private PacketListener packetListener;

    public void setListener(PacketListener packetListener) {
        this.packetListener = packetListener;
    }

    public PacketListener m_129538_() {
        return packetListener;
    }
}
