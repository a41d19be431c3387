// Stand-in for the game's Heightmap (intermediary class_2902): only its surface type.
package net.minecraft;

public final class class_2902 {
    public enum class_2903 { field_13203 }
}
