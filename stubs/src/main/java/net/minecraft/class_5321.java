// Stand-in for the game's RegistryKey (intermediary class_5321): the id of a registry entry.
package net.minecraft;

public record class_5321<T>(class_2960 method_29177) {
    public static <T> class_5321<T> of(String id) { return new class_5321<>(new class_2960(id)); }
}
