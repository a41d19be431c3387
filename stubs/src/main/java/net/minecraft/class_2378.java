// Stand-in for the game's Registry (intermediary class_2378): ids mapped to entries; an unknown id gives null.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    public static <T, R extends class_2378<T>> R of(R registry, Supplier<? extends T> make, String... ids) {
        for (String id : ids) registry.register(id, make.get());
        return registry;
    }

    /**
     * A repeated id silently replaces the earlier entry here; the game's registry rejects a
     * repeated id.
     */
    public <V extends T> V register(String id, V value) {
        entries.put(new class_2960(id), value);
        return value;
    }

    public T method_10223(class_2960 id) { return entries.get(id); }

    public Optional<T> method_17966(class_2960 id) { return Optional.ofNullable(entries.get(id)); }

    public class_2960 method_10221(T value) {
        for (Map.Entry<class_2960, T> e : entries.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }

    public Set<Map.Entry<class_5321<T>, T>> method_29722() {
        Set<Map.Entry<class_5321<T>, T>> set = new LinkedHashSet<>();
        entries.forEach((id, value) -> set.add(Map.entry(new class_5321<>(id), value)));
        return set;
    }
}
