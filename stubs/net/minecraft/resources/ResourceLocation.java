// Stand-in for Minecraft (no registry here serves it): only what this project calls.
package net.minecraft.resources;

/**
 * Unlike Minecraft, any namespace and path are accepted unchecked.
 */
public record ResourceLocation(String namespace, String path) {
    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
