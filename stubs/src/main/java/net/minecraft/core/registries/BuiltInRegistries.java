// Stand-in for the game's BuiltInRegistries: the item registry of class_7923, under its SRG and Mojang names.
package net.minecraft.core.registries;

import net.minecraft.class_7923;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Items ITEM = new Items();
    public static final Items f_257033_ = ITEM;

    public static final class Items {
        public Item get(ResourceLocation id) { return (Item) class_7923.field_41178.method_10223(id); }

        public Item m_7745_(ResourceLocation id) { return get(id); }
    }
}
