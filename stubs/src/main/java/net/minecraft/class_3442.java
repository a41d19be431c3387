// Stand-in for the game's ServerStatHandler (intermediary class_3442): a player's stat values, kept in a file as JSON of stat id to value.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_3442 {
    private final Map<class_3445<?>, Integer> values = new HashMap<>();
    private final Path file;

    /** Reads the file when there is one. */
    public class_3442(Path file) throws IOException {
        this.file = file;
        if (!Files.exists(file)) return;
        JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
                .forEach(e -> values.put(class_3468.field_15419.method_14956(new class_2960(e.getKey())), e.getValue().getAsInt()));
    }

    public int method_15025(class_3445<?> stat) { return values.getOrDefault(stat, 0); }

    public void increase(class_3445<?> stat, int amount) { values.merge(stat, amount, Integer::sum); }

    public void save() throws IOException {
        JsonObject json = new JsonObject();
        values.forEach((stat, value) -> json.addProperty(stat.value().toString(), value));
        Files.createDirectories(file.getParent());
        Files.writeString(file, json.toString());
    }
}
