// Stand-in for the game's PersistentStateManager (intermediary class_26): one state per name, read from and written to world/data/NAME.dat.
package net.minecraft;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final Path dir;
    private final Map<String, class_18> states = new HashMap<>();

    public class_26(Path dir) { this.dir = dir; }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> load, Supplier<T> create, String name) {
        return (T) states.computeIfAbsent(name, n -> {
            Path file = dir.resolve(n + ".dat");
            if (!Files.exists(file)) return create.get();
            // A bad or unreadable file throws here; the game logs it and creates a new state.
            try {
                return load.apply((class_2487) class_2487.fromJson(JsonParser.parseString(Files.readString(file))));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Writes every dirty state. */
    public void save() throws IOException {
        for (Map.Entry<String, class_18> e : states.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            Files.createDirectories(dir);
            // Writes JSON text, not the game's compressed NBT.
            Files.writeString(dir.resolve(e.getKey() + ".dat"), class_2487.toJson(e.getValue().method_75(new class_2487())).toString());
            e.getValue().setDirty(false);
        }
    }
}
