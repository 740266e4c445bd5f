// Stand-in for Forge's mod loading (no registry here serves it): constructs a @Mod class as the
// active mod, the way the loader does before posting the setup events.
package net.minecraftforge.fml;

import java.lang.reflect.InvocationTargetException;

import net.minecraftforge.fml.common.Mod;

public class ModLoader {
    public static <T> T loadMod(Class<T> modClass) {
        ModLoadingContext.get().setActiveModId(modClass.getAnnotation(Mod.class).value());
        try {
            return modClass.getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
