// Stand-in for the game's GoalSelector (intermediary class_1355): the set of a mob's goals.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_1355 {
    private final Set<class_4135> goals = new LinkedHashSet<>();

    public void add(int priority, class_1352 goal) { goals.add(new class_4135(priority, goal)); }

    public Set<class_4135> method_35115() { return goals; }

    public void method_6280(class_1352 goal) { goals.removeIf(g -> g.method_19058() == goal); }
}
