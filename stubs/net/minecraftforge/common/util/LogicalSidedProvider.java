// Stand-in for Forge (no registry here serves it): the client's world, on the client side only.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.LogicalSide;

public class LogicalSidedProvider<T> {
    public static final LogicalSidedProvider<Optional<Level>> CLIENTWORLD = new LogicalSidedProvider<>(side ->
            side == LogicalSide.CLIENT ? Optional.ofNullable(Minecraft.m_91087_().level) : Optional.empty());

    private final Function<LogicalSide, T> provider;

    private LogicalSidedProvider(Function<LogicalSide, T> provider) {
        this.provider = provider;
    }

    public T get(LogicalSide side) {
        return provider.apply(side);
    }
}
