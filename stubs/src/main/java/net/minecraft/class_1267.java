// Stand-in for the game's Difficulty (intermediary class_1267) with its numeric ids.
package net.minecraft;

public enum class_1267 {
    PEACEFUL, EASY, NORMAL, HARD;

    public int method_5461() { return ordinal(); }
}
