// Stand-in for Minecraft (no registry here serves it): a player name, resolved against the
// players online when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;

public class GameProfileArgument implements ArgumentType<GameProfileArgument.Result> {
    private static final SimpleCommandExceptionType ERROR_UNKNOWN_PLAYER = new SimpleCommandExceptionType(new TranslatableComponent("argument.player.unknown"));

    public static GameProfileArgument m_94584_() {
        return new GameProfileArgument();
    }

    public static Collection<GameProfile> m_94590_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Result.class).getNames(context.getSource());
    }

    /**
     * Only a plain name is read, and it resolves only to an online player; Minecraft's version
     * also accepts entity selectors and looks plain names up in the server's profile cache.
     */
    @Override
    public Result parse(StringReader reader) {
        String name = reader.readWord();
        return source -> {
            ServerPlayer player = source.m_81377_().getPlayerByName(name);
            if (player == null) {
                throw ERROR_UNKNOWN_PLAYER.create();
            }
            return List.of(player.m_36316_());
        };
    }

    public interface Result {
        Collection<GameProfile> getNames(CommandSourceStack source) throws CommandSyntaxException;
    }
}
