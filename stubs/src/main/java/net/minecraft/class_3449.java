// Stand-in for the game's StructureStart (intermediary class_3449): whether a position lies in a placed structure.
package net.minecraft;

public record class_3449(boolean method_16657) {
}
