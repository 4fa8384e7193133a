// Stand-in for Brigadier's dispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(final LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /**
     * The stub looks the input up as an exact string and throws IllegalArgumentException;
     * Brigadier parses it and throws CommandSyntaxException.
     */
    public int execute(final String input, final S source) {
        final Command<S> command = root.getCommand(input);
        if (command == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return command.run(new CommandContext<>(source));
    }
}
