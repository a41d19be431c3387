// Stand-in for the game's Stats (intermediary class_3468): the custom stat type and the jump and movement stats.
package net.minecraft;

public final class class_3468 {
    public static final class_3448<class_2960> field_15419 = new class_3448<>();
    public static final class_2960 field_15428 = new class_2960("jump");
    public static final class_2960 field_15377 = new class_2960("walk_one_cm");
    public static final class_2960 field_15364 = new class_2960("sprint_one_cm");
    public static final class_2960 field_15376 = new class_2960("crouch_one_cm");
    public static final class_2960 field_15423 = new class_2960("walk_on_water_one_cm");
}
