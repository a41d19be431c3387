// Stand-in for the game's PointOfInterestStorage (intermediary class_4153): points of interest placed by the console.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class class_4153 {
    public enum class_4155 { field_18489 }

    public final List<class_4156> points = new ArrayList<>();

    public Stream<class_4156> method_19125(Predicate<class_6880<class_4158>> type, class_2338 pos, int radius, class_4155 status) {
        return points.stream().filter(p -> type.test(p.method_19142())
                && Math.pow(p.pos().x - pos.x, 2) + Math.pow(p.pos().y - pos.y, 2) + Math.pow(p.pos().z - pos.z, 2) <= radius * radius);
    }
}
