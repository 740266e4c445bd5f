/*
 * Registers a pardon command that takes a punishment ObjectId and asks the invoking user's gateway
 * to pardon it. The command returns at once. A Reactor pipeline then reports success, an unknown
 * punishment or an error back to the source.
 */
package net.cynovo.connector.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.entity.player.Player;
import net.cynovo.common.Punishment;
import net.cynovo.connector.capability.ServerRocketHandle;
import net.cynovo.connector.commands.RocketCommands;
import net.cynovo.connector.commands.arguments.ObjectIdArgument;

import org.bson.types.ObjectId;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

public class PardonCommand {


    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("pardon")
                .requires(stack -> stack.m_81373_() instanceof Player player && ServerRocketHandle.get(player).isPresent())
                .then(
                        Commands.m_82129_("punishment_id", ObjectIdArgument.objectId())
                                .executes(context -> pardon(context.getSource(), context.getArgument("punishment_id", ObjectId.class)))
                )
        );
    }

    private static int pardon(CommandSourceStack stack, ObjectId id) throws CommandSyntaxException {

        // The handle lookup is repeated rather than relying on requires; if the handle is absent,
        // ROCKET_UNAVAILABLE_ERROR is thrown as a CommandSyntaxException.
        var handle = ServerRocketHandle.get(stack.m_81373_()).orElseThrow(RocketCommands.ROCKET_UNAVAILABLE_ERROR::create);

        // An empty pardon result falls through to the empty Mono, whose doOnSuccess fires with no
        // value and reports unknown_punishment. An error skips that branch, because switchIfEmpty
        // reacts only to empty completion. The error is reported and then swallowed, so doOnNext
        // sees only a real Punishment.
        handle.getGateway().pardon(handle.getUserId(), id)
                .switchIfEmpty(Mono.<Punishment>empty()
                        .doOnSuccess(v -> stack.m_81377_().execute(() -> stack.m_81352_(new TranslatableComponent("commands.rocket.pardon.unknown_punishment"))))
                )
                .doOnError(e -> stack.m_81377_().execute(() ->
                        stack.m_81352_(new TranslatableComponent("commands.rocket.pardon.failure", e.getMessage()))))
                .onErrorResume(e -> Mono.empty())
                .doOnNext(p -> stack.m_81377_().execute(() ->
                        stack.m_81354_(new TranslatableComponent("commands.rocket.pardon.success", p.punished().displayName()), true)))
                .subscribeOn(Schedulers.boundedElastic())
                .subscribe();

        // Returns 1 before the pipeline finishes, so the command counts as run even when the
        // pardon later fails.
        return 1;
    }

}
