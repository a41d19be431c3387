// Stand-in for the game's StatusEffects (intermediary class_1294): the glowing effect.
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_5912 = class_7923.field_41174.method_10223(new class_2960("glowing"));
}
