// Stand-in for the game's WorldSavePath (intermediary class_5218): the world folder itself.
package net.minecraft;

public enum class_5218 {
    field_24188
}
