/*
 * Gson-mapped shape of one raid file: trigger conditions, an ordered list of waves, rewards and
 * spawn settings. Missing keys keep the field initializers, so an unset count stays 0 and an unset
 * list stays empty.
 */
package g6o5er.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaidDefinition {
    /**
     * Replaced by the file name on load.
     */
    public String id = "";
    public String displayName = "Raid";
    public boolean singleUse = false;
    public TriggerData trigger = new TriggerData();
    public List<WaveData> waves = new ArrayList<>();
    public RewardData rewards = new RewardData();
    public double spawnDistance = 5.0;
    
    /**
     * Five counters (mob kills, blocks broken, placed and used, items used) pair with a per-id
     * list of TriggerSpecific entries; the rest are single counters or plain id lists.
     */
    public static class TriggerData {
        public List<TriggerItem> requiredItems = new ArrayList<>();
        public int mobKillsTotal = 0;
        public List<TriggerSpecific> mobKillsSpecific = new ArrayList<>();
        public int blocksBrokenTotal = 0;
        public List<TriggerSpecific> blocksBrokenSpecific = new ArrayList<>();
        public int blocksPlacedTotal = 0;
        public List<TriggerSpecific> blocksPlacedSpecific = new ArrayList<>();
        public int blocksUsedTotal = 0;
        public List<TriggerSpecific> blocksUsedSpecific = new ArrayList<>();
        public int itemsUsed = 0;
        public List<TriggerSpecific> itemsUsedSpecific = new ArrayList<>();
        public int jumps = 0;
        public int sit = 0;
        public int distanceWalked = 0;
        public int daysPlayed = 0;
        public int experienceLevels = 0;
        public List<CoordinateEntry> coordinateReached = new ArrayList<>();
        public List<String> visitedDimension = new ArrayList<>();
        public List<String> visitedBiome = new ArrayList<>();
        public List<String> visitedStructure = new ArrayList<>();
        public List<String> visitedPOI = new ArrayList<>();
        public int nearSpawnpoint = 0;
    }
    
    /**
     * axis is a free string; the only value used in this class's defaults is y, with values 60 and
     * -30.
     */
    public static class CoordinateEntry {
        public String axis = "y";
        public double value = 0.0;
        public boolean or = false;
        
        public CoordinateEntry() {}
        public CoordinateEntry(String axis, double value, boolean or) {
            this.axis = axis; this.value = value; this.or = or;
        }
    }
    
    public static class TriggerItem {
        public String item = "";
        public int count = 1;
        public boolean or = false;
        
        /**
         * The no-argument constructors let Gson create instances with field defaults; ConfigLoader
         * uses the three-argument ones to build the default files.
         */
        public TriggerItem() {}
        public TriggerItem(String item, int count, boolean or) {
            this.item = item; this.count = count; this.or = or;
        }
    }
    
    public static class TriggerSpecific {
        public String id = "";
        public int count = 1;
        public boolean or = false;
        
        public TriggerSpecific() {}
        public TriggerSpecific(String id, int count, boolean or) {
            this.id = id; this.count = count; this.or = or;
        }
    }
    
    public static class WaveData {
        public List<WaveMob> mobs = new ArrayList<>();
    }
    
    /**
     * Names a mob id such as example_boss, a count and a noDrop flag; WaveData holds these in list
     * order.
     */
    public static class WaveMob {
        public String mobId = "";
        public int count = 1;
        public boolean noDrop = false;
        
        public WaveMob() {}
        public WaveMob(String mobId, int count, boolean noDrop) {
            this.mobId = mobId; this.count = count; this.noDrop = noDrop;
        }
    }
    
    /**
     * items maps an item id to an amount, e.g. minecraft:iron_ingot to 7 in the Division default.
     */
    public static class RewardData {
        public Map<String, Integer> items = new HashMap<>();
        public int experience = 0;
    }
}
