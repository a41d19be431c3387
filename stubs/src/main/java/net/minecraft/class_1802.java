// Stand-in for the game's Items (intermediary class_1802): the items the mod names directly.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = item("air");
    public static final class_1792 field_8102 = item("bow");
    public static final class_1792 field_8107 = item("arrow");
    public static final class_1792 field_8399 = item("crossbow");

    private static class_1792 item(String id) { return class_7923.field_41178.method_10223(new class_2960(id)); }
}
