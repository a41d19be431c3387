// Stand-in for the game's Registries (intermediary class_7923): small built-in lists of effects, blocks, enchantments, entity types and items.
package net.minecraft;

import net.minecraft.world.item.Item;

/**
 * Only the ids listed here are registered, where the game's registries hold every vanilla effect,
 * block, enchantment, entity type and item. The static block adds four foods to the item list.
 */
public final class class_7923 {
    public static final class_2378<class_1291> field_41174 =
            class_2378.of(new class_2378<>(), class_1291::new, "speed", "poison", "glowing", "slowness", "weakness");
    public static final class_7922<class_2248> field_41175 = new class_7922<>();
    public static final class_2378<class_1887> field_41176 =
            class_2378.of(new class_2378<>(), class_1887::new, "sharpness", "protection", "power", "unbreaking");
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>();
    public static final class_7922<class_1792> field_41178 = class_2378.of(new class_7922<>(), () -> new Item(false),
            "air", "iron_axe", "iron_pickaxe", "iron_chestplate", "iron_leggings", "iron_ingot", "iron_sword",
            "golden_helmet", "diamond_helmet", "netherite_helmet", "netherite_sword", "diamond", "emerald", "shield",
            "bow", "crossbow", "arrow", "bone", "string", "stone", "dirt", "oak_log", "chest", "crafting_table");

    static {
        for (String food : new String[] {"rotten_flesh", "porkchop", "apple", "bread"}) field_41178.register(food, new Item(true));
        for (String id : new String[] {"stone", "grass_block", "dirt", "oak_log", "crafting_table"}) field_41175.register(id, new class_2248(true, true, null));
        field_41175.register("chest", new class_2248(true, false, null));
        for (String id : new String[] {"air", "fire", "soul_fire"}) field_41175.register(id, new class_2248(false, false, null));
        field_41175.register("water", new class_2248(false, false, class_3612.field_15910));
        field_41175.register("lava", new class_2248(false, false, class_3612.field_15908));
        field_41177.register("zombie", new class_1299<>(class_1308::new, 20, 3, 0.23, "rotten_flesh"));
        field_41177.register("skeleton", new class_1299<>(class_1308::new, 20, 2, 0.25, "bone", "arrow"));
        field_41177.register("spider", new class_1299<>(class_1308::new, 16, 2, 0.3, "string"));
        field_41177.register("pillager", new class_1299<>(class_1308::new, 24, 5, 0.35));
        field_41177.register("pig", new class_1299<>(class_1308::new, 10, 0, 0.25, "porkchop"));
        field_41177.register("player", new class_1299<class_3222>(null, 20, 1, 0.1));
        field_41177.register("item", new class_1299<class_1542>(null, 0, 0, 0));
        field_41177.register("arrow", new class_1299<class_1665>(null, 0, 0, 0));
    }
}
