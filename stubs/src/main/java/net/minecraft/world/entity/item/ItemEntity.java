// Stand-in for the game's ItemEntity (SRG and Mojang name of class_1542); the host drops loot as these.
package net.minecraft.world.entity.item;

import net.minecraft.class_1542;
import net.minecraft.class_1937;
import net.minecraft.world.item.ItemStack;

public class ItemEntity extends class_1542 {
    public ItemEntity(class_1937 level, double x, double y, double z, ItemStack stack) { super(level, x, y, z, stack); }

    public ItemStack m_32055_() { return getItem(); }

    public ItemStack getItem() { return (ItemStack) method_6983(); }

    public void m_32060_() { method_6988(); }

    public void setDefaultPickUpDelay() { method_6988(); }
}
