// Stand-in for Forge (no registry here serves it): only what this project calls.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER
}
