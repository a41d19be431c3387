/*
 * Keeps per-player progress in one object keyed by player UUID: completed raid ids, named integer
 * stats, visited keys, per-raid trigger counts, a pending raid queue and a day counter. get
 * obtains the shared instance through a level's storage, passing load, the no-argument constructor
 * and DATA_NAME. load rebuilds the map from a compound, and method_75 writes it back in the same
 * layout, so key names in both must stay in step. Most mutators call method_80 after changing a
 * record, while the getters create an empty record for an unknown player as a side effect.
 */
package g6o5er.data;

import g6o5er.Ravents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class RaventsSavedData extends class_18 {
    /**
     * Name passed to the level storage by get; a different name would make get look up a different
     * entry.
     */
    private static final String DATA_NAME = "ravents_global";
    /**
     * Filled by load, written whole by method_75, and grown lazily by getPlayer.
     */
    private final Map<UUID, PlayerData> playerData = new HashMap<>();

    /**
     * Mutable record whose public fields the outer class reads and replaces directly; the -1 in
     * lastKnownWorldDay marks a player whose day tickDays has not yet seen.
     */
    public static class PlayerData {
        public Set<String> completedRaids = new HashSet<>();
        public Map<String, Integer> stats = new HashMap<>();
        public Set<String> visited = new HashSet<>();
        public Map<String, Integer> raidTriggerCounts = new HashMap<>();
        public List<String> pendingRaidQueue = new ArrayList<>();
        public long lastKnownDayTime = -1;
        public long lastKnownWorldDay = -1;
        public int daysPlayed = 0;
    }

    /**
     * Each optional section is read only if method_10573 reports it with the expected id, so a
     * missing section leaves that field at its default. Each player is parsed in its own try, so
     * one bad entry is logged and dropped before it is put in the map while the others still load.
     */
    public static RaventsSavedData load(class_2487 tag) {
        RaventsSavedData data = new RaventsSavedData();
        if (tag.method_10573("Players", 9)) {
            class_2499 list = tag.method_10554("Players", 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 playerTag = list.method_10602(i);
                try {
                    UUID uuid = playerTag.method_25926("UUID");
                    PlayerData playerInfo = new PlayerData();
                    
                    if (playerTag.method_10573("CompletedRaids", 9)) {
                        class_2499 raids = playerTag.method_10554("CompletedRaids", 8);
                        for (int j = 0; j < raids.size(); j++) playerInfo.completedRaids.add(raids.method_10608(j));
                    }
                    if (playerTag.method_10573("Stats", 10)) {
                        class_2487 stats = playerTag.method_10562("Stats");
                        for (String key : stats.method_10541()) playerInfo.stats.put(key, stats.method_10550(key));
                    }
                    if (playerTag.method_10573("Visited", 9)) {
                        class_2499 visited = playerTag.method_10554("Visited", 8);
                        for (int j = 0; j < visited.size(); j++) playerInfo.visited.add(visited.method_10608(j));
                    }
                    if (playerTag.method_10573("TriggerCounts", 10)) {
                        class_2487 triggerCountsTag = playerTag.method_10562("TriggerCounts");
                        for (String key : triggerCountsTag.method_10541()) playerInfo.raidTriggerCounts.put(key, triggerCountsTag.method_10550(key));
                    }
                    if (playerTag.method_10573("PendingRaidQueue", 9)) {
                        class_2499 queue = playerTag.method_10554("PendingRaidQueue", 8);
                        for (int j = 0; j < queue.size(); j++) playerInfo.pendingRaidQueue.add(queue.method_10608(j));
                    }
                    // Without these keys the record keeps the defaults -1, -1 and 0, the same as a
                    // fresh PlayerData.
                    if (playerTag.method_10545("LastKnownDayTime")) playerInfo.lastKnownDayTime = playerTag.method_10537("LastKnownDayTime");
                    if (playerTag.method_10545("LastKnownWorldDay")) playerInfo.lastKnownWorldDay = playerTag.method_10537("LastKnownWorldDay");
                    if (playerTag.method_10545("DaysPlayed")) playerInfo.daysPlayed = playerTag.method_10550("DaysPlayed");

                    data.playerData.put(uuid, playerInfo);
                } catch (Exception e) { Ravents.LOGGER.error("Failed to load player data", e); }
            }
        }
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, PlayerData> entry : playerData.entrySet()) {
            class_2487 playerTag = new class_2487();
            playerTag.method_25927("UUID", entry.getKey());

            class_2499 raids = new class_2499();
            for (String raidId : entry.getValue().completedRaids) raids.add(class_2519.method_23256(raidId));
            playerTag.method_10566("CompletedRaids", raids);

            class_2487 stats = new class_2487();
            for (Map.Entry<String, Integer> statEntry : entry.getValue().stats.entrySet()) stats.method_10569(statEntry.getKey(), statEntry.getValue());
            playerTag.method_10566("Stats", stats);

            class_2499 visited = new class_2499();
            for (String visitedKey : entry.getValue().visited) visited.add(class_2519.method_23256(visitedKey));
            playerTag.method_10566("Visited", visited);

            class_2487 triggerCountsTag = new class_2487();
            for (Map.Entry<String, Integer> triggerEntry : entry.getValue().raidTriggerCounts.entrySet()) triggerCountsTag.method_10569(triggerEntry.getKey(), triggerEntry.getValue());
            playerTag.method_10566("TriggerCounts", triggerCountsTag);

            class_2499 queue = new class_2499();
            for (String raidId : entry.getValue().pendingRaidQueue) queue.add(class_2519.method_23256(raidId));
            playerTag.method_10566("PendingRaidQueue", queue);

            playerTag.method_10544("LastKnownDayTime", entry.getValue().lastKnownDayTime);
            playerTag.method_10544("LastKnownWorldDay", entry.getValue().lastKnownWorldDay);
            playerTag.method_10569("DaysPlayed", entry.getValue().daysPlayed);

            list.add(playerTag);
        }
        tag.method_10566("Players", list);
        return tag;
    }

    /**
     * Clears trigger counts for every stored player while keeping all other fields; one method_80
     * call covers them all.
     */
    public void resetAllTriggerCounts() { for (PlayerData playerInfo : playerData.values()) playerInfo.raidTriggerCounts.clear(); this.method_80(); }
    public static RaventsSavedData get(class_3218 level) { return level.method_17983().method_17924(RaventsSavedData::load, RaventsSavedData::new, DATA_NAME); }
    /**
     * Always goes through one fixed level of the server, so callers from any level reach the same
     * storage.
     */
    public static RaventsSavedData get(MinecraftServer server) { return get(server.method_3847(class_1937.field_25179)); }
    /**
     * Because of computeIfAbsent, even read-only getters insert an empty record for an unseen
     * UUID, and that insert does not call method_80.
     */
    private PlayerData getPlayer(UUID uuid) { return playerData.computeIfAbsent(uuid, k -> new PlayerData()); }

    /**
     * Returns a copy, so changing the result does not change stored stats.
     */
    public Map<String, Integer> getAllStats(UUID player) { return new HashMap<>(getPlayer(player).stats); }
    public boolean isRaidCompleted(UUID player, String raidId) { return getPlayer(player).completedRaids.contains(raidId); }
    public void markRaidCompleted(UUID player, String raidId) { getPlayer(player).completedRaids.add(raidId); this.method_80(); }
    /**
     * merge starts a missing stat at 1 and otherwise adds 1: absent becomes 1, 4 becomes 5.
     */
    public void incrementStat(UUID player, String stat) { getPlayer(player).stats.merge(stat, 1, Integer::sum); this.method_80(); }
    public void setStat(UUID player, String stat, int value) { getPlayer(player).stats.put(stat, value); this.method_80(); }
    public int getStat(UUID player, String stat) { return getPlayer(player).stats.getOrDefault(stat, 0); }
    /**
     * Set.add returns false for a duplicate, so method_80 runs only the first time a key is seen,
     * even though StatsManager calls this every tick.
     */
    public void markVisited(UUID player, String key) { if (getPlayer(player).visited.add(key)) this.method_80(); }
    public boolean hasVisited(UUID player, String key) { return getPlayer(player).visited.contains(key); }
    public int getTriggerCount(UUID player, String raidId) { return getPlayer(player).raidTriggerCounts.getOrDefault(raidId, 0); }
    public void setTriggerCount(UUID player, String raidId, int count) { getPlayer(player).raidTriggerCounts.put(raidId, count); this.method_80(); }
    public int getDaysPlayed(UUID player) { return getPlayer(player).daysPlayed; }

    // Adds the world days passed since the last call; a first call or a backwards jump only resets the reference day
    public void tickDays(UUID player, long currentWorldDay) {
        PlayerData playerInfo = getPlayer(player);
        
        // Trace: reference -1, day 5 sets the reference to 5 and adds nothing; day 8 then adds 3
        // and moves the reference to 8; day 2 resets it to 2 with the count unchanged; an equal
        // day does nothing.
        if (playerInfo.lastKnownWorldDay == -1 || currentWorldDay < playerInfo.lastKnownWorldDay) {
            // This branch does not call method_80, so a reset alone does not mark the data.
            playerInfo.lastKnownWorldDay = currentWorldDay;
        } else if (currentWorldDay > playerInfo.lastKnownWorldDay) {
            long daysPassed = currentWorldDay - playerInfo.lastKnownWorldDay;
            // The long difference is narrowed to int by the compound assignment.
            playerInfo.daysPlayed += daysPassed;
            playerInfo.lastKnownWorldDay = currentWorldDay;
            this.method_80();
        }
    }

    /**
     * Stores a copy, so later edits to the caller's list are not saved; getPendingRaidQueue
     * likewise hands back a copy.
     */
    public void setPendingRaidQueue(UUID player, List<String> raidIds) { getPlayer(player).pendingRaidQueue = new ArrayList<>(raidIds); this.method_80(); }
    public List<String> getPendingRaidQueue(UUID player) { return new ArrayList<>(getPlayer(player).pendingRaidQueue); }
    public void clearPendingRaidQueue(UUID player) { getPlayer(player).pendingRaidQueue.clear(); this.method_80(); }
    public boolean hasPendingRaids(UUID player) { return !getPlayer(player).pendingRaidQueue.isEmpty(); }

    /**
     * Only calls method_80, the same call the mutators make.
     */
    public void saveToDisk() { this.method_80(); }
    public void loadFromDisk() {}
}
