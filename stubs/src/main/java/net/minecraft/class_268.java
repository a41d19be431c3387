// Stand-in for the game's Team (intermediary class_268): a named team with members and the two flags the mod sets.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_268 {
    public final String name;
    public final Set<String> members = new LinkedHashSet<>();
    public boolean friendlyFire = true;
    public boolean showFriendlyInvisibles;

    public class_268(String name) { this.name = name; }

    public void method_1135(boolean allowed) { friendlyFire = allowed; }

    public void method_1143(boolean show) { showFriendlyInvisibles = show; }
}
