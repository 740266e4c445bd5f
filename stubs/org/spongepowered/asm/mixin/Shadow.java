// Stand-in for the Mixin annotations (no registry here serves them): only what this project calls.
package org.spongepowered.asm.mixin;

public @interface Shadow {
}
