// Stand-in for the game's PlayerEntity (intermediary class_1657): inventory, experience and game mode; hands and armor are inventory slots.
package net.minecraft;

import java.util.List;
import net.minecraft.world.entity.LivingEntity;

public class class_1657 extends LivingEntity {
    private final class_1661 inventory = new class_1661();
    public int field_7520;
    public int experienceProgress;
    public String gameMode = "survival";

    public class_1657(class_1937 world) { super(class_7923.field_41177.method_10223(new class_2960("player")), world); }

    public class_1661 method_31548() { return inventory; }

    /** Adds experience points, levelling up as the game's level costs are met. */
    public void method_7255(int points) {
        // Progress counts leftover points here, not the game's fraction of the next level: 20
        // points at level 0 give level 2 with 4 left.
        experienceProgress += points;
        for (int cost; experienceProgress >= (cost = field_7520 >= 30 ? 112 + (field_7520 - 30) * 9
                : field_7520 >= 15 ? 37 + (field_7520 - 15) * 5 : 7 + field_7520 * 2); field_7520++) {
            experienceProgress -= cost;
        }
    }

    public boolean method_7337() { return gameMode.equals("creative"); }

    @Override
    public boolean method_7325() { return gameMode.equals("spectator"); }

    private List<class_1799> slots(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventory.field_7547 : slot == class_1304.field_6171 ? inventory.field_7544 : inventory.field_7548;
    }

    @Override
    public class_1799 getEquippedStack(class_1304 slot) { return slots(slot).get(Math.max(0, slot.ordinal() - 2)); }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) { slots(slot).set(Math.max(0, slot.ordinal() - 2), stack); }
}
