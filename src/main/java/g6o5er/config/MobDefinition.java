/*
 * Gson-mapped shape of one mob file. Gson builds the object through the default constructor, so
 * field initializers supply values for omitted keys. rider nests another full definition.
 */
package g6o5er.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobDefinition {
    /**
     * Overwritten by the file name on load, so a value here never affects lookup.
     */
    public String id = "";
    public String baseEntity = "minecraft:zombie";
    public String displayName = "Custom Mob";
    public double health = 20.0;
    public double damage = 3.0;
    public double speed = 0.23;
    public double scale = 1.0;
    public boolean dropEquipment = false;
    
    /**
     * Keyed by slot name, such as head for armor and mainhand for hands in the defaults.
     */
    public Map<String, ItemData> armor = new HashMap<>();
    public Map<String, ItemData> hands = new HashMap<>();
    public List<EffectData> effects = new ArrayList<>();
    public List<DropData> drops = new ArrayList<>();
    public boolean clearVanillaDrops = false;
    public List<SpawnOnDeath> spawnOnDeath = new ArrayList<>();
    public List<EffectData> onHitEffects = new ArrayList<>();
    
    public MobDefinition rider;
    
    public static class ItemData {
        public String item = "";
        public Map<String, Integer> enchantments = new HashMap<>();
    }
    
    public static class EffectData {
        public String id = "minecraft:speed";
        public int duration = 600;
        public int amplifier = 0;
    }
    
    public static class DropData {
        public String item = "minecraft:diamond";
        public int min = 1;
        public int max = 1;
        public float chance = 1.0f;
    }
    
    public static class SpawnOnDeath {
        public String mobId = "";
        public int count = 1;
    }
}
