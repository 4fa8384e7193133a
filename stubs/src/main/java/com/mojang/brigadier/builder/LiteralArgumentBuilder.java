// Stand-in for Brigadier's literal builder: keeps its tree's commands by the words that lead to them.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.HashMap;
import java.util.Map;

public class LiteralArgumentBuilder<S> {
    private final String literal;
    private final Map<String, Command<S>> commands = new HashMap<>();

    private LiteralArgumentBuilder(final String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(final String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public LiteralArgumentBuilder<S> then(final LiteralArgumentBuilder<S> child) {
        child.commands.forEach((words, command) -> commands.put((child.literal + " " + words).trim(), command));
        return this;
    }

    public LiteralArgumentBuilder<S> executes(final Command<S> command) {
        commands.put("", command);
        return this;
    }

    /**
     * The stub looks commands up by space-joined words; Brigadier's getCommand takes no argument
     * and returns the builder's own command.
     */
    public Command<S> getCommand(final String words) {
        return commands.get(words);
    }
}
