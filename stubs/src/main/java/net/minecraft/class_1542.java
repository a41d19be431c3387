// Stand-in for the game's ItemEntity (intermediary class_1542): a dropped stack.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;
    public int pickupDelay;

    /**
     * The game would also give it random velocity.
     */
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(class_7923.field_41177.method_10223(new class_2960("item")), world);
        this.stack = stack;
        method_5814(x, y, z);
    }

    public class_1799 method_6983() { return stack; }

    public void method_6988() { pickupDelay = 10; }
}
