/*
 * Builds one punish command per PunishmentType, each gated by that type's permission bits and
 * taking target profiles, an optional expiry and an optional reason. A run resolves each target
 * profile to a user through the invoker's gateway and punishes each one. Each outcome is reported
 * back to the source asynchronously, while the command itself returns immediately.
 */
package net.cynovo.connector.server.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.time.Instant;
import java.util.Arrays;
import java.util.Collection;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.cynovo.common.PunishmentType;
import net.cynovo.connector.capability.ServerRocketHandle;
import net.cynovo.connector.commands.RocketCommands;
import net.cynovo.connector.commands.arguments.InstantArgument;

import org.jetbrains.annotations.Nullable;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

public class PunishCommands {

    /**
     * Prepended to each type's name, so a type named N is registered as the literal command rN.
     */
    private static final String PREFIX = "r";

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each PunishmentType value yields its own literal, and all of them share the argument
        // layout built by args.
        Arrays.stream(PunishmentType.values())
                .map(PunishCommands::command)
                .forEach(dispatcher::register);
    }

    private static LiteralArgumentBuilder<CommandSourceStack> command(PunishmentType type) {
        // Access depends on RocketCommands.hasPermissions, which is given the bits of the type's
        // permission.
        return Commands.m_82127_(PREFIX + type.getName())
                .requires(RocketCommands.hasPermissions(type.getPermission().bits()))
                .then(args(type));
    }

    private static ArgumentBuilder<CommandSourceStack, ?> args(PunishmentType type) {
        // The argument tree admits three forms: targets alone, targets with expiresAt, and targets
        // with expiresAt and reason. A reason can't be given without an expiry, since reason hangs
        // under expiresAt. Omitted arguments reach punishPlayers as null.
        return Commands.m_82129_("targets", GameProfileArgument.m_94584_())
                .executes(c ->
                        PunishCommands.punishPlayers(c.getSource(), GameProfileArgument.m_94590_(c, "targets"), null, null, type))
                .then(
                        Commands.m_82129_("expiresAt", InstantArgument.instant())
                                .executes(c ->
                                        PunishCommands.punishPlayers(c.getSource(), GameProfileArgument.m_94590_(c, "targets"), c.getArgument("expiresAt", Instant.class), null, type))
                                .then(Commands.m_82129_("reason", MessageArgument.m_96832_())
                                        .executes(c ->
                                                PunishCommands.punishPlayers(c.getSource(), GameProfileArgument.m_94590_(c, "targets"), c.getArgument("expiresAt", Instant.class), MessageArgument.m_96835_(c, "reason"), type)))
                );
    }

    /**
     * Returns 1 whatever the number of targets or outcomes: three profiles with two failures still
     * yield 1. The gateway is always called with a null context, and a present reason is flattened
     * with getString. Each success replies with the user's display name and the punishment id in
     * hex. The id is styled GREEN, copies itself on click via COPY_TO_CLIPBOARD, and shows
     * chat.copy.click on hover.
     */
    private static int punishPlayers(CommandSourceStack stack, Collection<GameProfile> profiles, @Nullable Instant expiresAt, @Nullable Component reason, PunishmentType type) throws CommandSyntaxException {

        // The invoking source must have a ServerRocketHandle; otherwise ROCKET_UNAVAILABLE_ERROR
        // is thrown before any lookup starts.
        var punisher = ServerRocketHandle.get(stack.m_81373_()).orElseThrow(RocketCommands.ROCKET_UNAVAILABLE_ERROR::create);
        // One gateway serves every lookup and punish call, and punisher.getUserId() is recorded as
        // the punisher of each.
        var gateway = punisher.getGateway();

        // Each profile is resolved to a user by its Minecraft id. Profiles with no user produce an
        // empty result and are skipped silently; a failed lookup is reported and skipped. The
        // flatMap runs lookups and punishments concurrently, so replies may arrive in any order.
        Flux.fromIterable(profiles)
                .map(GameProfile::getId)
                .flatMap(id -> gateway.getUser(id)
                        .doOnError(e -> stack.m_81377_().execute(() -> stack.m_81352_(new TranslatableComponent("commands.rocket.punish.failure", e.getMessage()))))
                        .onErrorResume(e -> Mono.empty()))
                .flatMap(user ->
                        gateway.punish(user.id(), punisher.getUserId(), null, reason == null ? null : reason.getString(), expiresAt, type)
                                .doOnError(e -> stack.m_81377_().execute(() -> stack.m_81352_(new TranslatableComponent("commands.rocket.punish.failure", e.getMessage()))))
                                .onErrorResume(e -> Mono.empty())
                                .doOnNext(p -> stack.m_81377_().execute(() -> stack.m_81354_(new TranslatableComponent("commands.rocket.punish.success",
                                        user.displayName(),
                                        ComponentUtils.m_130748_(new TextComponent(p.id().toHexString()).m_130938_(s -> s.m_131140_(ChatFormatting.GREEN)
                                                .m_131142_(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, p.id().toHexString()))
                                                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, new TranslatableComponent("chat.copy.click")))
                                                .m_131138_(p.id().toHexString())))
                                ), true)))
                )
                .subscribeOn(Schedulers.boundedElastic())
                .subscribe();

        // The Flux runs on boundedElastic after this returns, so the return value says nothing
        // about whether any punishment succeeded.
        return 1;
    }

}
