// Stand-in for the game's PlayerInventory (intermediary class_1661): main (36), armor (4) and offhand (1).
package net.minecraft;

public class class_1661 {
    public final class_2371<class_1799> field_7547 = new class_2371<>(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = new class_2371<>(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = new class_2371<>(1, class_1799.field_8037);

    /** Fills stacks of the same item up to 64, then empty slots; returns whether all of it fit. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            class_1799 slot = field_7547.get(i);
            if (slot.method_7960()) {
                field_7547.set(i, stack.method_7972());
                stack.count = 0;
            } else if (slot.method_31574(stack.method_7909()) && slot.count < 64) {
                int moved = Math.min(stack.count, 64 - slot.count);
                slot.count += moved;
                stack.count -= moved;
            }
        }
        return stack.method_7960();
    }
}
