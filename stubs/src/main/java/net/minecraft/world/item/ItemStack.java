// Stand-in for the game's ItemStack (SRG and Mojang name of class_1799).
package net.minecraft.world.item;

import net.minecraft.class_1799;

public class ItemStack extends class_1799 {
    public ItemStack(Item item, int count) { super(item, count); }

    public Item m_41720_() { return getItem(); }

    public Item getItem() { return (Item) method_7909(); }
}
