// Stand-in for the game's RegistryEntry (intermediary class_6880): holds one registry value.
package net.minecraft;

public record class_6880<T>(T comp_349) {
}
