// Stand-in for Minecraft (no registry here serves it): only what this project calls.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
