package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Brigadier's dispatcher: walks the command tree word by word and runs the node the line ends on. */
public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> at = root;
        // Brigadier reads from a string reader and tries every branch; this stub splits at spaces
        // and keeps the first child that accepts each word.
        for (String word : line.trim().split(" +")) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> node : at.children) {
                Object value = node.type == null ? (node.name.equals(word) ? word : null) : node.type.parse(word);
                if (value != null) {
                    arguments.put(node.name, value);
                    next = node;
                    break;
                }
            }
            if (next == null) throw new CommandSyntaxException("Unknown or incorrect argument: " + word);
            at = next;
        }
        if (at.command == null) throw new CommandSyntaxException("Incomplete command: " + line);
        return at.command.run(new CommandContext<>(source, arguments));
    }
}
