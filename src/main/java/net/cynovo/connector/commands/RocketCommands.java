/*
 * Registers the punish and pardon commands on the dispatcher and holds what the mod's commands
 * share: the error raised when Rocket is unavailable, and a permission test that command
 * `requires` clauses can use.
 */
package net.cynovo.connector.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.entity.player.Player;
import net.cynovo.connector.capability.ServerRocketHandle;
import net.cynovo.connector.server.commands.PardonCommand;
import net.cynovo.connector.server.commands.PunishCommands;

/**
 * Registers the mod's commands and holds what they share.
 */
public class RocketCommands {

    /**
     * A single shared instance, so every command reports Rocket being unavailable with the same
     * translation key.
     */
    public static final SimpleCommandExceptionType ROCKET_UNAVAILABLE_ERROR = new SimpleCommandExceptionType(new TranslatableComponent("commands.rocket.unavailable"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection environment) {
        PunishCommands.register(dispatcher);
        PardonCommand.register(dispatcher);
    }

    /**
     * Only a player whose Rocket handle holds the given permission bits passes.
     */
    public static Predicate<CommandSourceStack> hasPermissions(long permissions) {
        // The source's `m_81373_` must be a `Player`, so the console and other non-player sources
        // fail. A player without a Rocket handle also fails, through `orElse(false)`.
        return stack -> stack.m_81373_() instanceof Player player
                && ServerRocketHandle.get(player).map(handle -> handle.hasPermissions(permissions)).orElse(false);
    }
}
