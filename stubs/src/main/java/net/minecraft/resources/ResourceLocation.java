// Stand-in for the game's ResourceLocation (SRG and Mojang name of class_2960).
package net.minecraft.resources;

import net.minecraft.class_2960;

public class ResourceLocation extends class_2960 {
    public ResourceLocation(String id) { super(id); }

    public static ResourceLocation parse(String id) { return new ResourceLocation(id); }
}
