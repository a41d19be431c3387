// Stand-in for Brigadier's CommandDispatcher: runs space-separated input through the node tree and completes its last word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        // A second registration of the same literal replaces the first node here; Brigadier merges
        // the new node's children and command into the existing one.
        root.children.put(node.name, node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        // Splits on spaces only, so quoted and greedy arguments are not read as in Brigadier.
        for (String word : input.trim().split(" +")) node = next(node, word, source, arguments);
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /** Literal children first, then argument children by their type; a child whose requirement fails is not there. */
    private CommandNode<S> next(CommandNode<S> node, String word, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandNode<S> literal = node.children.get(word);
        if (literal != null && literal.type == null && literal.requirement.test(source)) return literal;
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.children.values()) {
            if (child.type == null || !child.requirement.test(source)) continue;
            try {
                arguments.put(child.name, child.type.parse(word));
                return child;
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + word);
    }

    /** Suggestions for the last word of a partial input (an input ending in a space completes an empty word). */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        String[] words = input.stripLeading().split(" ", -1);
        for (int i = 0; i < words.length - 1; i++) node = next(node, words[i], source, arguments);
        String last = words[words.length - 1];
        SuggestionsBuilder builder = new SuggestionsBuilder(last);
        for (CommandNode<S> child : node.children.values()) {
            if (!child.requirement.test(source)) continue;
            // Literal names match the typed word case-sensitively here, where Brigadier compares
            // lower-cased text.
            if (child.type == null && child.name.startsWith(last)) builder.suggest(child.name);
            if (child.suggestions != null) {
                SuggestionsBuilder sub = new SuggestionsBuilder(last);
                child.suggestions.getSuggestions(new CommandContext<>(source, arguments), sub).join().getList().forEach(builder::suggest);
            }
        }
        return builder.buildFuture();
    }
}
