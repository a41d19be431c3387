// Stand-in for the game's DynamicRegistryManager (intermediary class_5455): the biome, structure and point-of-interest registries.
package net.minecraft;

import java.util.Map;

public class class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries = Map.of(
            class_7924.field_41236, class_2378.of(new class_2378<>(), class_1959::new, "plains", "desert", "forest"),
            class_7924.field_41246, class_2378.of(new class_2378<>(), class_3195::new, "village_plains", "desert_pyramid"),
            class_7924.field_41212, class_2378.of(new class_2378<>(), class_4158::new, "weaponsmith", "armorer", "home"));

    /**
     * An unknown key gives null here; the game throws IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) { return (class_2378<E>) registries.get(key); }
}
