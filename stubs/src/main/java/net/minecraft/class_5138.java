// Stand-in for the game's StructureAccessor (intermediary class_5138): structure boxes placed by the console.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class class_5138 {
    public final List<Map.Entry<class_3195, class_238>> placed = new ArrayList<>();

    public class_3449 method_38854(class_2338 pos, class_3195 structure) {
        for (Map.Entry<class_3195, class_238> p : placed) {
            if (p.getKey() == structure && p.getValue().contains(pos.x + 0.5, pos.y + 0.5, pos.z + 0.5)) return new class_3449(true);
        }
        return new class_3449(false);
    }
}
