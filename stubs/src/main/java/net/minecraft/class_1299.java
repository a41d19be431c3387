// Stand-in for the game's EntityType (intermediary class_1299): how to make one, its attribute defaults and its plain loot.
package net.minecraft;

import java.util.List;
import java.util.function.BiFunction;

public class class_1299<T extends class_1297> {
    private final BiFunction<class_1299<T>, class_1937, T> factory;
    /**
     * In the game these defaults come from the attribute registry and drops from loot tables.
     */
    public final double maxHealth;
    public final double attackDamage;
    public final double speed;
    public final List<String> loot;

    public class_1299(BiFunction<class_1299<T>, class_1937, T> factory, double maxHealth, double attackDamage, double speed, String... loot) {
        this.factory = factory;
        this.maxHealth = maxHealth;
        this.attackDamage = attackDamage;
        this.speed = speed;
        this.loot = List.of(loot);
    }

    public T method_5883(class_1937 world) { return factory == null ? null : factory.apply(this, world); }

    @Override
    public String toString() { return String.valueOf(class_7923.field_41177.method_10221(this)); }
}
