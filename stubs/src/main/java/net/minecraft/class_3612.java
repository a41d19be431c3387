// Stand-in for the game's Fluids (intermediary class_3612): water and lava.
package net.minecraft;

public final class class_3612 {
    public static final class_3609 field_15910 = new class_3609();
    public static final class_3609 field_15908 = new class_3609();
}
