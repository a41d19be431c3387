// Stand-in for the game's World (intermediary class_1937): blocks, entities, time of day, one biome, registries; no physics.
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class class_1937 {
    public static final class_5321<class_1937> field_25179 = class_5321.of("overworld");
    public final class_5819 field_9229 = new class_5819();
    public final Map<UUID, class_1297> entities = new LinkedHashMap<>();
    public final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final class_5455 registries = new class_5455();
    public class_1959 biome = registries.method_30530(class_7924.field_41236).method_10223(new class_2960("plains"));
    public long time;

    public boolean method_8608() { return false; }

    public class_5321<class_1937> method_27983() { return field_25179; }

    public long method_8532() { return time; }

    /**
     * Always normal here; the game returns the level's set difficulty.
     */
    public class_1267 method_8407() { return class_1267.NORMAL; }

    public class_5455 method_30349() { return registries; }

    /**
     * Every position has the same biome here.
     */
    public class_6880<class_1959> method_23753(class_2338 pos) { return new class_6880<>(biome); }

    public class_2338 method_43126() { return new class_2338(0, 64, 0); }

    public int method_31607() { return -64; }

    public int method_31600() { return 320; }

    /** Set blocks are kept; elsewhere stone lies below y 63, grass at 63 and air above. */
    public class_2680 method_8320(class_2338 pos) {
        class_2680 set = blocks.get(pos);
        if (set != null) return set;
        String id = pos.y < method_31607() || pos.y > 63 ? "air" : pos.y == 63 ? "grass_block" : "stone";
        return class_7923.field_41175.method_10223(new class_2960(id)).state;
    }

    /** One above the highest block of the column that is not air. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        // The heightmap type is ignored; the game keeps a separate height for each type.
        for (int y = method_31600() - 1; y >= method_31607(); y--) {
            if (method_8320(new class_2338(x, y, z)).method_26204() != class_7923.field_41175.method_10223(new class_2960("air"))) return y + 1;
        }
        return method_31607();
    }

    /** Adds the entity unless a listener of EntityEvent.ADD returns anything but pass. */
    public boolean method_8649(class_1297 entity) {
        if (EntityEvent.ADD.invoker().add(entity, this).interruptsFurtherEvaluation()) return false;
        // A UUID already present is overwritten here; the game refuses the add and returns false.
        entities.put(entity.method_5667(), entity);
        return true;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities.values()) {
            if (type.isInstance(e) && box.contains(e.method_23317(), e.method_23318(), e.method_23321()) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) { return method_8390(type, box, e -> !e.method_7325()); }

    public List<class_3222> method_18456() { return method_8390(class_3222.class, new class_238(-3e7, -3e7, -3e7, 3e7, 3e7, 3e7), e -> true); }
}
