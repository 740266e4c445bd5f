// Stand-in for Forge (no registry here serves it): only what this project calls.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
