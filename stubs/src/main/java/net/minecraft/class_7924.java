// Stand-in for the game's RegistryKeys (intermediary class_7924): keys of the point-of-interest type, biome and structure registries.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_4158>> field_41212 = class_5321.of("point_of_interest_type");
    public static final class_5321<class_2378<class_1959>> field_41236 = class_5321.of("worldgen/biome");
    public static final class_5321<class_2378<class_3195>> field_41246 = class_5321.of("worldgen/structure");
}
