// Stand-in for Forge (no registry here serves it): only the supplier for the running side is called.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.fml.loading.FMLEnvironment;

public class DistExecutor {
    public static <T> T safeRunForDist(Supplier<SafeSupplier<T>> clientTarget, Supplier<SafeSupplier<T>> serverTarget) {
        return (FMLEnvironment.dist.isClient() ? clientTarget : serverTarget).get().get();
    }

    public interface SafeSupplier<T> extends Supplier<T> {
    }
}
