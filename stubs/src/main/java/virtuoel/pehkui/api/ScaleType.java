// Stand-in for the Pehkui mod's ScaleType: each entity's scale data of this type.
package virtuoel.pehkui.api;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.class_1297;

public class ScaleType {
    private final Map<class_1297, ScaleData> data = new WeakHashMap<>();

    public ScaleData getScaleData(class_1297 entity) { return data.computeIfAbsent(entity, e -> new ScaleData()); }
}
