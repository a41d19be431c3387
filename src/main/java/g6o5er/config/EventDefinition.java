/*
 * Gson-mapped shape of one event file: a list of spawn rules, each with a type, a target entity, a
 * mob id, and biome, dimension and height filters.
 */
package g6o5er.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventDefinition {
    public String id = "";
    public String displayName = "Event";
    public List<SpawnData> spawns = new ArrayList<>();
    
    public static class SpawnData {
        public String type = "replace";
        public String targetEntity = "minecraft:zombie";
        public String mobId = "";
        public List<String> biomes = Collections.singletonList("*");
        public List<String> dimensions = Collections.singletonList("minecraft:overworld");
        public int minHeight = -64;
        public int maxHeight = 320;
    }
}
