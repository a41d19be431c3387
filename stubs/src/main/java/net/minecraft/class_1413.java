// Stand-in for the game's MobVisibilityCache (intermediary class_1413): sees entities of its level within 16 blocks.
package net.minecraft;

public class class_1413 {
    private final class_1308 mob;

    public class_1413(class_1308 mob) { this.mob = mob; }

    public boolean method_6369(class_1297 entity) {
        return entity.method_37908() == mob.method_37908() && mob.method_5858(entity) <= 16 * 16;
    }
}
