// Stand-in for the game's LivingEntity (intermediary class_1309): health, attributes, equipment, status effects and hand use.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    private float health;
    protected final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    public final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private class_1268 activeHand = class_1268.field_5808;
    private class_1799 activeItem = class_1799.field_8037;
    private int itemUseTime;
    private final class_5819 random = new class_5819();

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        attributes.put(class_5134.field_23716, new class_1324(type.maxHealth));
        attributes.put(class_5134.field_23721, new class_1324(type.attackDamage));
        attributes.put(class_5134.field_23719, new class_1324(type.speed));
        health = (float) type.maxHealth;
    }

    public class_1324 method_5996(class_1320 attribute) { return attributes.get(attribute); }

    public float getHealth() { return health; }

    public void method_6033(float value) { health = (float) Math.max(0, Math.min(value, method_5996(class_5134.field_23716).getValue())); }

    @Override
    public boolean method_5805() { return super.method_5805() && health > 0; }

    public class_1799 getEquippedStack(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }

    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }

    public class_1799 method_5998(class_1268 hand) {
        return getEquippedStack(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    public class_1799 method_6047() { return method_5998(class_1268.field_5808); }

    public class_1799 method_6079() { return method_5998(class_1268.field_5810); }

    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        activeHand = hand;
        activeItem = stack;
        itemUseTime = 0;
    }

    public void method_6021() { activeItem = class_1799.field_8037; }

    public class_1799 method_6030() { return activeItem; }

    public class_1268 method_6058() { return activeHand; }

    public boolean method_6115() { return !activeItem.method_7960(); }

    public int method_6048() { return method_6115() ? itemUseTime : 0; }

    public class_5819 method_6051() { return random; }

    public boolean method_6059(class_1291 effect) { return effects.containsKey(effect); }

    /**
     * Always replaces any effect of the same kind and returns true, where the game merges with a
     * stronger or longer existing effect and can refuse it.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.effect, effect);
        return true;
    }

    /** One game tick: effects run down and an item in use counts up. */
    public void tick() {
        // Only these two things happen; the game's tick also runs movement, AI and damage.
        effects.values().removeIf(e -> --e.duration <= 0);
        if (method_6115()) itemUseTime++;
    }
}
