// Stand-in for the game's Direction (intermediary class_2350).
package net.minecraft;

public enum class_2350 {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
