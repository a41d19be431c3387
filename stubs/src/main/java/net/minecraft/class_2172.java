// Stand-in for the game's CommandSource (intermediary class_2172): permission check and prefix-matched suggestions.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

public interface class_2172 {
    boolean method_9259(int level);

    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
        for (String c : candidates) if (c.toLowerCase().startsWith(builder.getRemainingLowerCase())) builder.suggest(c);
        return builder.buildFuture();
    }
}
