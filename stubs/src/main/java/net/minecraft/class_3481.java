// Stand-in for the game's BlockTags (intermediary class_3481): the fire tag.
package net.minecraft;

import java.util.Set;

public final class class_3481 {
    public static final class_6862<class_2248> field_21952 =
            new class_6862<>(new class_2960("fire"), Set.of("minecraft:fire", "minecraft:soul_fire"));
}
