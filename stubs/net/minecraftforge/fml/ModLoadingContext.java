// Stand-in for Forge (no registry here serves it): registerConfig loads the spec from
// config/<modid>-<type>.toml for the mod being constructed.
package net.minecraftforge.fml;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String activeModId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    void setActiveModId(String modId) {
        this.activeModId = modId;
    }

    /**
     * This reads the file at once. Forge only registers the spec here and loads it later.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        spec.load(FMLPaths.CONFIGDIR.get().resolve(activeModId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
