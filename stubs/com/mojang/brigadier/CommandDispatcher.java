// Stand-in for Mojang's brigadier (no registry here serves it): registers literal roots and runs a
// command line down the first branch that parses to its end and has a command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("") {
    };

    /**
     * Brigadier builds a node, merges it with any root child of the same name and returns that
     * node; here the builder is added as a new child and returned.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    /**
     * Brigadier has no getRootLiterals; it exposes the root node through getRoot().
     */
    public List<String> getRootLiterals(S source) {
        List<String> names = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : root.getChildren()) {
            if (child.getRequirement().test(source)) {
                names.add(((LiteralArgumentBuilder<S>) child).getLiteral());
            }
        }
        return names;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandSyntaxException[] error = new CommandSyntaxException[1];
        Command<S> command = match(root, new StringReader(" " + input), arguments, source, error);
        if (command == null) {
            throw error[0] != null ? error[0] : new CommandSyntaxException(() -> "Unknown or incomplete command: " + input);
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    private Command<S> match(ArgumentBuilder<S, ?> node, StringReader reader, Map<String, Object> arguments, S source, CommandSyntaxException[] error) {
        if (!reader.canRead()) {
            return node.getCommand();
        }
        if (reader.peek() != ' ') {
            return null;
        }
        reader.skip();
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (!child.getRequirement().test(source)) {
                continue;
            }
            Map<String, Object> branch = new HashMap<>(arguments);
            try {
                if (child.consume(reader, branch)) {
                    Command<S> command = match(child, reader, branch, source, error);
                    if (command != null) {
                        arguments.putAll(branch);
                        return command;
                    }
                }
            } catch (CommandSyntaxException e) {
                error[0] = e;
            }
            reader.setCursor(start);
        }
        return null;
    }
}
