// Stand-in for the game's MobEntity (intermediary class_1308): one goal selector, a target, look control, sight and persistence.
package net.minecraft;

import net.minecraft.world.entity.LivingEntity;

public class class_1308 extends LivingEntity {
    private final class_1355 goalSelector = new class_1355();
    private final class_1333 lookControl = new class_1333();
    private final class_1413 visibilityCache = new class_1413(this);
    private class_1309 target;
    public boolean persistent;

    public class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
        if (type.toString().equals("minecraft:skeleton")) goalSelector.add(4, new class_1380());
        if (type.toString().equals("minecraft:pillager")) goalSelector.add(3, new class_1383());
    }

    public class_1355 getGoalSelector() { return goalSelector; }

    public class_1309 method_5968() { return target; }

    public void method_5980(class_1309 target) { this.target = target; }

    public void method_5971() { persistent = true; }

    /**
     * Sight here means same level within 16 blocks; the game also checks line of sight.
     */
    public class_1413 method_5985() { return visibilityCache; }

    public class_1333 method_5988() { return lookControl; }
}
