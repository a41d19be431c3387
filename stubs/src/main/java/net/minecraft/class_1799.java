// Stand-in for the game's ItemStack (intermediary class_1799): an item, a count, enchantments and the crossbow's charged flag.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    public int count;
    public final Map<class_1887, Integer> enchantments = new LinkedHashMap<>();
    public boolean charged;

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() { return item; }

    public int method_7947() { return count; }

    public boolean method_7960() { return item == null || count <= 0 || item == class_1802.field_8162; }

    /**
     * Copying an empty stack gives a new stack here, where the game returns the shared empty one.
     */
    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.enchantments.putAll(enchantments);
        copy.charged = charged;
        return copy;
    }

    public void method_7978(class_1887 enchantment, int level) { enchantments.put(enchantment, level); }

    public boolean method_19267() { return item != null && item.food; }

    public boolean method_31574(class_1792 other) { return item == other; }

    @Override
    public String toString() {
        if (method_7960()) return "empty";
        StringBuilder s = new StringBuilder(class_7923.field_41178.method_10221(item) + " x" + count);
        enchantments.forEach((e, level) -> s.append(" ").append(class_7923.field_41176.method_10221(e)).append("/").append(level));
        return s.toString();
    }
}
