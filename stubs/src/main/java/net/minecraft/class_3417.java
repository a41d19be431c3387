// Stand-in for the game's SoundEvents (intermediary class_3417): the sounds the mod plays; the stand-in plays none.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14626 = new class_3414();
    public static final class_3414 field_14633 = new class_3414();
    public static final class_3414 field_15187 = new class_3414();
}
