// Stand-in for the game's Item (SRG and Mojang name of class_1792); every registered item is one of these.
package net.minecraft.world.item;

import net.minecraft.class_1792;

public class Item extends class_1792 {
    public Item(boolean food) { super(food); }
}
