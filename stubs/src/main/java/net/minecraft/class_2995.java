// Stand-in for the game's ServerScoreboard (intermediary class_2995): teams and their members.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2995 {
    private final Map<String, class_268> teams = new LinkedHashMap<>();

    public class_268 method_1153(String name) { return teams.get(name); }

    public class_268 method_1171(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        class_268 team = new class_268(name);
        teams.put(name, team);
        return team;
    }

    /**
     * Moves only the name between member sets, whereas the game's server scoreboard also syncs
     * players and marks itself for saving.
     */
    public boolean method_1172(String member, class_268 team) {
        class_268 old = getTeam(member);
        if (old != null) old.members.remove(member);
        return team.members.add(member);
    }

    public class_268 getTeam(String member) {
        for (class_268 t : teams.values()) if (t.members.contains(member)) return t;
        return null;
    }
}
