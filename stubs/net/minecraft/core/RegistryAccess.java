// Stand-in for Minecraft (no registry here serves it): only what this project calls.
package net.minecraft.core;

public interface RegistryAccess {
}
