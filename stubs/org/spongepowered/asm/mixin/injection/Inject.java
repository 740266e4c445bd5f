// Stand-in for the Mixin annotations (no registry here serves them): only what this project calls.
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
    String[] method();

    At[] at();

    boolean cancellable() default false;
}
