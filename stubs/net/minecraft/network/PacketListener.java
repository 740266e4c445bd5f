// Stand-in for Minecraft (no registry here serves it): only what this project calls.
package net.minecraft.network;

public interface PacketListener {
}
