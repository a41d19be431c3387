/*
 * Runs raids for each player. Every 20 server ticks it tests each online player against the
 * configured raid triggers and starts at most one raid, which first waits as a deferred entry that
 * counts down ticks until a reachable spawn point near the player is found. Three static maps
 * keyed by player UUID hold the shared state: running raids, deferred entries waiting to spawn,
 * and per-raid queues of further instances. When a running raid's tick reports it has ended, the
 * raid is cleaned up and the next queued instance with the same id is deferred. On quit,
 * unfinished, deferred and queued raid ids are saved, and on join they are restored as deferred
 * entries and queues.
 */
package g6o5er.raids;

import g6o5er.Ravents;
import g6o5er.config.ConfigLoader;
import g6o5er.config.RaidDefinition;
import g6o5er.config.RaventsConfig;
import g6o5er.data.RaventsSavedData;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class RaidManager {
    /**
     * Running raids per player. A player can hold several at once, but checkTriggers never starts
     * an id that is already running, deferred or queued for that player.
     */
    private static final Map<UUID, List<Raid>> activeRaids = new HashMap<>();
    /**
     * Raids waiting to spawn. They are counted down once per tick only while their player is
     * online and is in the server's player list.
     */
    private static final Map<UUID, List<DeferredRaid>> deferredRaids = new HashMap<>();
    /**
     * Per player, this maps a raid id to the ids that should run after the running instance with
     * that id ends. When onPlayerJoin fills it, every queued value equals its key.
     */
    private static final Map<UUID, Map<String, ArrayDeque<String>>> raidSequenceQueues = new HashMap<>();
    private static final Random random = new Random();
    private static int triggerCheckTimer = 0;
    /**
     * Trigger checks run on one call to tick out of every 20.
     */
    private static final int TRIGGER_CHECK_INTERVAL = 20;

    /**
     * A raid that has been triggered but not yet spawned. ticksRemaining is lowered by one on each
     * call to checkDeferredRaids, and the spawn is attempted once it reaches zero.
     */
    private static class DeferredRaid {
        RaidDefinition def;
        int ticksRemaining;
        DeferredRaid(RaidDefinition def) { this.def = def; this.ticksRemaining = 300; }
        DeferredRaid(RaidDefinition def, int ticks) { this.def = def; this.ticksRemaining = ticks; }
    }

    /**
     * Each call runs three steps in order: trigger checks when the timer wraps, deferred
     * countdowns for online players, then a tick of every running raid.
     */
    public static void tick(MinecraftServer server) {
        triggerCheckTimer++;
        if (triggerCheckTimer >= TRIGGER_CHECK_INTERVAL) {
            triggerCheckTimer = 0;
            for (class_3222 player : server.method_3760().method_14571()) checkTriggers(player);
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            checkDeferredRaids(player);
        }

        // The loop walks a copy of the outer map. Each inner list is still the live list, so
        // finished raids are removed through its iterator. A player whose raids have all ended
        // keeps an empty list in the map.
        for (Map.Entry<UUID, List<Raid>> entry : new HashMap<>(activeRaids).entrySet()) {
            UUID uuid = entry.getKey();
            Iterator<Raid> it = entry.getValue().iterator();
            while (it.hasNext()) {
                Raid raid = it.next();
                // A false result from tick means the raid has ended. It is cleaned up and removed
                // before its queue is checked, otherwise hasActiveRaid would still see it and
                // block the next instance.
                if (!raid.tick(server)) {
                    raid.cleanup(server);
                    it.remove();
                    tryStartNextFromQueue(server, uuid, raid.definition.id);
                }
            }
        }
    }

    /**
     * Takes the next id from the queue tied to the finished raid's id and defers it for 20 ticks.
     * If that id is no longer in the config, the method calls itself to take the next one. The
     * recursion stops because an emptied queue is removed from the map.
     */
    private static void tryStartNextFromQueue(MinecraftServer server, UUID uuid, String raidId) {
        Map<String, ArrayDeque<String>> queuesForPlayer = raidSequenceQueues.get(uuid);
        if (queuesForPlayer == null) return;
        ArrayDeque<String> queue = queuesForPlayer.get(raidId);
        if (queue == null || queue.isEmpty()) return;

        // While an instance with this id is still running, the queue is left untouched.
        if (hasActiveRaid(uuid, raidId)) return;

        String nextRaidId = queue.poll();
        // The map entry is dropped once the queue is empty, so hasSequenceRaid reports false for
        // this id again.
        if (queue.isEmpty()) queuesForPlayer.remove(raidId);

        RaidDefinition def = ConfigLoader.RAIDS.get(nextRaidId);
        if (def == null) {
            tryStartNextFromQueue(server, uuid, raidId);
            return;
        }

        class_3222 player = server.method_3760().method_14602(uuid);
        if (player == null) return;

        deferredRaids.computeIfAbsent(uuid, k -> new ArrayList<>()).add(new DeferredRaid(def, 20));
    }

    /**
     * Counts down each deferred entry. When an entry reaches zero, it tries to find a spawn point:
     * on success the raid starts, and on failure the entry comes back with 300 ticks. For example,
     * an entry made with 40 ticks spawns on the 40th call.
     */
    private static void checkDeferredRaids(class_3222 player) {
        List<DeferredRaid> list = deferredRaids.get(player.method_5667());
        if (list == null) return;

        List<DeferredRaid> toRetry = new ArrayList<>();
        Iterator<DeferredRaid> it = list.iterator();
        while (it.hasNext()) {
            DeferredRaid dr = it.next();
            dr.ticksRemaining--;

            if (dr.ticksRemaining <= 0) {
                it.remove();
                class_243 spawn = findPathableSpawnPosition(player, dr.def);
                if (spawn != null) {
                    startRaidAt(player, dr.def, spawn);
                } else {
                    toRetry.add(new DeferredRaid(dr.def, 300));
                }
            }
        }
        // Retries are collected apart and appended after the loop, because adding to the list
        // while its iterator is in use would throw ConcurrentModificationException.
        if (!toRetry.isEmpty()) list.addAll(toRetry);
    }

    /**
     * Visits raids in the iteration order of ConfigLoader.RAIDS. It skips any raid this player
     * already has running, deferred or queued, and any single-use raid already completed. The
     * break means at most one raid starts per player per check.
     */
    private static void checkTriggers(class_3222 player) {
        UUID uuid = player.method_5667();
        RaventsSavedData data = RaventsSavedData.get(player.field_13995);

        for (RaidDefinition def : ConfigLoader.RAIDS.values()) {
            if (hasActiveRaid(uuid, def.id) || hasDeferredRaid(uuid, def.id) || hasSequenceRaid(uuid, def.id)) continue;
            if (def.singleUse && data.isRaidCompleted(uuid, def.id)) continue;

            if (checkTrigger(player, def)) {
                startRaid(player, def);
                break;
            }
        }
    }

    private static boolean hasActiveRaid(UUID player, String raidId) {
        List<Raid> raids = activeRaids.get(player);
        if (raids == null) return false;
        return raids.stream().anyMatch(r -> r.definition.id.equals(raidId));
    }

    private static boolean hasDeferredRaid(UUID player, String raidId) {
        List<DeferredRaid> list = deferredRaids.get(player);
        if (list == null) return false;
        return list.stream().anyMatch(dr -> dr.def.id.equals(raidId));
    }

    private static boolean hasSequenceRaid(UUID player, String raidId) {
        Map<String, ArrayDeque<String>> queuesForPlayer = raidSequenceQueues.get(player);
        if (queuesForPlayer == null) return false;
        ArrayDeque<String> queue = queuesForPlayer.get(raidId);
        return queue != null && !queue.isEmpty();
    }

    /**
     * Items are checked first. Each counter requirement then yields the stat divided by its
     * threshold, and the smallest of these is how many times the raid may trigger in total. For
     * example, mobKillsTotal 10 and jumps 50 with stats of 35 kills and 120 jumps give 3 and 2, so
     * the minimum is 2, and the raid triggers while its count is below 2. Coordinate, visit and
     * spawn-distance requirements must also pass, but they do not raise that limit.
     */
    private static boolean checkTrigger(class_3222 player, RaidDefinition def) {
        RaidDefinition.TriggerData t = def.trigger;
        RaventsSavedData data = RaventsSavedData.get(player.field_13995);
        UUID uuid = player.method_5667();

        if (!checkItems(player, t)) return false;

        // Decides which of the two final rules applies. It is true if any total threshold is
        // positive or any specific list is non-empty.
        boolean hasAnyCounterTrigger = t.mobKillsTotal > 0 || t.blocksBrokenTotal > 0 || t.blocksPlacedTotal > 0
                || t.blocksUsedTotal > 0 || t.itemsUsed > 0 || t.jumps > 0 || t.sit > 0
                || t.distanceWalked > 0 || t.experienceLevels > 0 || t.daysPlayed > 0
                || (t.mobKillsSpecific != null && !t.mobKillsSpecific.isEmpty())
                || (t.blocksBrokenSpecific != null && !t.blocksBrokenSpecific.isEmpty())
                || (t.blocksPlacedSpecific != null && !t.blocksPlacedSpecific.isEmpty())
                || (t.blocksUsedSpecific != null && !t.blocksUsedSpecific.isEmpty())
                || (t.itemsUsedSpecific != null && !t.itemsUsedSpecific.isEmpty());

        // How many times each counter requirement has been met; the smallest one limits the trigger count
        int minMultiplier = Integer.MAX_VALUE;

        // Integer division keeps only complete multiples: 35 kills over a threshold of 10 counts
        // as 3.
        if (t.mobKillsTotal > 0) minMultiplier = Math.min(minMultiplier, data.getStat(uuid, "mobs_killed") / t.mobKillsTotal);
        if (t.blocksBrokenTotal > 0) minMultiplier = Math.min(minMultiplier, data.getStat(uuid, "blocks_broken") / t.blocksBrokenTotal);
        if (t.blocksPlacedTotal > 0) minMultiplier = Math.min(minMultiplier, data.getStat(uuid, "blocks_placed") / t.blocksPlacedTotal);
        if (t.blocksUsedTotal > 0) minMultiplier = Math.min(minMultiplier, data.getStat(uuid, "blocks_used") / t.blocksUsedTotal);
        if (t.itemsUsed > 0) minMultiplier = Math.min(minMultiplier, data.getStat(uuid, "items_used") / t.itemsUsed);
        if (t.jumps > 0) minMultiplier = Math.min(minMultiplier, data.getStat(uuid, "jumps") / t.jumps);
        if (t.sit > 0) minMultiplier = Math.min(minMultiplier, data.getStat(uuid, "sit") / t.sit);
        if (t.distanceWalked > 0) minMultiplier = Math.min(minMultiplier, data.getStat(uuid, "distance_walked") / t.distanceWalked);
        // The experience requirement is read from player.field_7520 directly, not from a saved
        // stat.
        if (t.experienceLevels > 0) minMultiplier = Math.min(minMultiplier, player.field_7520 / t.experienceLevels);
        if (t.daysPlayed > 0) minMultiplier = Math.min(minMultiplier, data.getDaysPlayed(uuid) / t.daysPlayed);

        minMultiplier = Math.min(minMultiplier, checkSpecificStats(data, uuid, "mob_kills_", t.mobKillsSpecific));
        minMultiplier = Math.min(minMultiplier, checkSpecificStats(data, uuid, "blocks_broken_", t.blocksBrokenSpecific));
        minMultiplier = Math.min(minMultiplier, checkSpecificStats(data, uuid, "blocks_placed_", t.blocksPlacedSpecific));
        minMultiplier = Math.min(minMultiplier, checkSpecificStats(data, uuid, "blocks_used_", t.blocksUsedSpecific));
        minMultiplier = Math.min(minMultiplier, checkSpecificStats(data, uuid, "items_used_", t.itemsUsedSpecific));

        // Entries flagged "or" join the following entry's group. A group passes if any of its
        // entries has been reached now or earlier, and every group must pass.
        if (t.coordinateReached != null && !t.coordinateReached.isEmpty()) {
            List<List<RaidDefinition.CoordinateEntry>> andGroups = new ArrayList<>();
            List<RaidDefinition.CoordinateEntry> currentGroup = new ArrayList<>();
            for (RaidDefinition.CoordinateEntry e : t.coordinateReached) {
                currentGroup.add(e);
                if (!e.or) { andGroups.add(currentGroup); currentGroup = new ArrayList<>(); }
            }
            if (!currentGroup.isEmpty()) andGroups.add(currentGroup);

            for (List<RaidDefinition.CoordinateEntry> group : andGroups) {
                boolean anyInGroup = false;
                for (RaidDefinition.CoordinateEntry e : group) {
                    // The key truncates the target with an int cast, so a value of 100.7 on x is
                    // stored as coord_x_100.
                    String key = "coord_" + e.axis.toLowerCase() + "_" + (int) e.value;
                    if (data.hasVisited(uuid, key)) {
                        anyInGroup = true;
                        continue;
                    }
                    double axisValue;
                    // Any axis other than x or z falls through to the default branch.
                    switch (e.axis.toLowerCase()) {
                        case "x": axisValue = player.method_23317(); break;
                        case "z": axisValue = player.method_23321(); break;
                        default: axisValue = player.method_23318(); break;
                    }
                    // A non-negative target requires reaching at least that value, and a negative
                    // one requires reaching at most it. For example, x at -100 passes only when x
                    // is -100 or below.
                    boolean reached = e.value >= 0 ? axisValue >= e.value : axisValue <= e.value;
                    // Reaching a target is recorded, so the entry stays satisfied after the player
                    // moves away.
                    if (reached) { data.markVisited(uuid, key); anyInGroup = true; }
                }
                if (!anyInGroup) return false;
            }
        }

        // These lists only read visits that were recorded elsewhere, under a prefixed key. Every
        // listed entry must be present.
        if (t.visitedDimension != null) {
            for (String d : t.visitedDimension)
                if (!data.hasVisited(uuid, "dim_" + d)) return false;
        }
        if (t.visitedBiome != null) {
            for (String b : t.visitedBiome)
                if (!data.hasVisited(uuid, "biome_" + b)) return false;
        }
        if (t.visitedStructure != null) {
            for (String s : t.visitedStructure)
                if (!data.hasVisited(uuid, "structure_" + s)) return false;
        }
        if (t.visitedPOI != null) {
            for (String poi : t.visitedPOI)
                if (!data.hasVisited(uuid, "poi_" + poi)) return false;
        }

        // Compares squared distance with the squared radius. The cast to double happens before
        // multiplying, so a large radius cannot overflow int: a radius of 50 gives 2500. When the
        // player's own position is null, the level's position is used instead.
        if (t.nearSpawnpoint > 0) {
            class_2338 spawn = player.method_26280();
            if (spawn == null) spawn = player.method_51469().method_43126();
            if (player.method_5707(class_243.method_24953(spawn)) > (double)t.nearSpawnpoint * t.nearSpawnpoint) return false;
        }

        int timesTriggered = data.getTriggerCount(uuid, def.id);

        // Without counters, a raid needs at least one one-time requirement. Once its requirements
        // pass, it passes on every check unless it is single-use, and the skips in checkTriggers
        // are what stop repeats while it is running, deferred or queued.
        if (!hasAnyCounterTrigger) {
            boolean hasOneTimeTrigger = !t.requiredItems.isEmpty()
                    || (t.coordinateReached != null && !t.coordinateReached.isEmpty())
                    || (t.visitedDimension != null && !t.visitedDimension.isEmpty())
                    || (t.visitedBiome != null && !t.visitedBiome.isEmpty())
                    || (t.visitedStructure != null && !t.visitedStructure.isEmpty())
                    || (t.visitedPOI != null && !t.visitedPOI.isEmpty())
                    || t.nearSpawnpoint > 0;
            if (!hasOneTimeTrigger) return false;
            if (def.singleUse) return timesTriggered < 1;
            return true;
        }

        // A result of MAX_VALUE here means every counter was a specific list whose counts were all
        // zero or less. A result of zero or below means some counter is under its threshold.
        if (minMultiplier == Integer.MAX_VALUE || minMultiplier <= 0) return false;

        if (def.singleUse) return timesTriggered < 1;
        return timesTriggered < minMultiplier;
    }

    /**
     * Returns MAX_VALUE for a null or empty list so it does not lower the caller's minimum.
     * Otherwise each group is worth the best multiple among its entries, and the result is the
     * lowest group value. For example, the group [zombie 10 or skeleton 5] with stats of 25 and 7
     * gives max(2, 1) = 2.
     */
    private static int checkSpecificStats(RaventsSavedData data, UUID uuid, String prefix, List<RaidDefinition.TriggerSpecific> list) {
        if (list == null || list.isEmpty()) return Integer.MAX_VALUE;
        // Entries flagged "or" join the following entry's group; each group counts its best entry
        List<List<RaidDefinition.TriggerSpecific>> andGroups = new ArrayList<>();
        List<RaidDefinition.TriggerSpecific> currentGroup = new ArrayList<>();
        for (RaidDefinition.TriggerSpecific item : list) {
            currentGroup.add(item);
            if (!item.or) { andGroups.add(currentGroup); currentGroup = new ArrayList<>(); }
        }
        if (!currentGroup.isEmpty()) andGroups.add(currentGroup);

        int overallMinMultiplier = Integer.MAX_VALUE;

        for (List<RaidDefinition.TriggerSpecific> group : andGroups) {
            // Starts at 0, so a group whose entries all fall short of their counts drives the
            // overall result to 0.
            int bestGroupMult = 0;
            for (RaidDefinition.TriggerSpecific req : group) {
                int stat = data.getStat(uuid, prefix + req.id);
                // An entry with a count of zero or less counts as unlimited within its group.
                int mult = req.count > 0 ? stat / req.count : Integer.MAX_VALUE;
                bestGroupMult = Math.max(bestGroupMult, mult);
            }
            overallMinMultiplier = Math.min(overallMinMultiplier, bestGroupMult);
        }

        return overallMinMultiplier;
    }

    /**
     * Uses the same "or" grouping as the counters: each group needs at least one entry the player
     * holds in the required amount. Nothing is taken from the inventory. requiredItems must be
     * non-null, because it is read without a check.
     */
    private static boolean checkItems(class_3222 player, RaidDefinition.TriggerData t) {
        List<RaidDefinition.TriggerItem> items = t.requiredItems;
        if (items.isEmpty()) return true;
        List<List<RaidDefinition.TriggerItem>> andGroups = new ArrayList<>();
        List<RaidDefinition.TriggerItem> currentGroup = new ArrayList<>();
        for (RaidDefinition.TriggerItem item : items) {
            currentGroup.add(item);
            if (!item.or) { andGroups.add(currentGroup); currentGroup = new ArrayList<>(); }
        }
        if (!currentGroup.isEmpty()) andGroups.add(currentGroup);
        for (List<RaidDefinition.TriggerItem> group : andGroups) {
            boolean anyMatch = group.stream().anyMatch(req -> hasItem(player, req.item, req.count));
            if (!anyMatch) return false;
        }
        return true;
    }

    /**
     * Looks the id up in class_7923.field_41178 and returns false when the result is null.
     * Otherwise it sums matching stack sizes across three stack lists of the player's inventory,
     * so 40 in one stack and 30 in another meet a requirement of 64.
     */
    private static boolean hasItem(class_3222 player, String itemId, int count) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(itemId));
        if (item == null) return false;

        int totalCount = 0;
        for (class_1799 stack : player.method_31548().field_7547) {
            if (stack.method_7909() == item) totalCount += stack.method_7947();
        }
        for (class_1799 stack : player.method_31548().field_7548) {
            if (stack.method_7909() == item) totalCount += stack.method_7947();
        }
        for (class_1799 stack : player.method_31548().field_7544) {
            if (stack.method_7909() == item) totalCount += stack.method_7947();
        }
        return totalCount >= count;
    }

    /**
     * Does not spawn immediately. It adds a 40-tick deferred entry and raises the saved trigger
     * count now, so the count goes up even if finding a spawn point keeps failing.
     */
    public static void startRaid(class_3222 player, RaidDefinition def) {
        UUID uuid = player.method_5667();
        deferredRaids.computeIfAbsent(uuid, k -> new ArrayList<>()).add(new DeferredRaid(def, 40));

        RaventsSavedData data = RaventsSavedData.get(player.field_13995);
        data.setTriggerCount(uuid, def.id, data.getTriggerCount(uuid, def.id) + 1);
    }

    /**
     * The raid is added to activeRaids before its first wave spawns, so lookups through
     * containsMob can already find it when the mobs appear.
     */
    private static void startRaidAt(class_3222 player, RaidDefinition def, class_243 spawnPos) {
        UUID uuid = player.method_5667();
        Raid raid = new Raid(def, uuid, spawnPos);
        activeRaids.computeIfAbsent(uuid, k -> new ArrayList<>()).add(raid);

        if (RaventsConfig.get().raidBossBarEnabled) {
            raid.createBossBar();
        }

        raid.spawnCurrentWave(player.method_51469());

        // Sends the translation key ravents.raid.started with the raid's display name.
        player.method_43496(class_2561.method_43469("ravents.raid.started", def.displayName));
    }

    /**
     * Saves ids in this order: unfinished running raids, then deferred entries, then queued
     * instances. Every running raid is cleaned up, finished or not. The pending queue is written
     * only when something was collected.
     */
    public static void onPlayerQuit(class_3222 player) {
        UUID uuid = player.method_5667();
        RaventsSavedData data = RaventsSavedData.get(player.field_13995);

        List<String> toSave = new ArrayList<>();

        List<Raid> active = activeRaids.remove(uuid);
        if (active != null) {
            for (Raid raid : active) {
                if (!raid.isFinished) {
                    toSave.add(raid.definition.id);
                }
                raid.cleanup(player.field_13995);
            }
        }

        List<DeferredRaid> deferred = deferredRaids.remove(uuid);
        if (deferred != null) {
            for (DeferredRaid dr : deferred) {
                toSave.add(dr.def.id);
            }
        }

        Map<String, ArrayDeque<String>> seqQueues = raidSequenceQueues.remove(uuid);
        if (seqQueues != null) {
            for (ArrayDeque<String> q : seqQueues.values()) {
                toSave.addAll(q);
            }
        }

        if (!toSave.isEmpty()) {
            data.setPendingRaidQueue(uuid, toSave);
        }
    }

    /**
     * Clears leftover state first so restored raids are not doubled. Saved ids are grouped in
     * first-seen order. The first instance of each id is deferred for 100 ticks, and the rest are
     * queued to run after it. For example, [a, b, a] defers a and b and queues one more a.
     */
    public static void onPlayerJoin(class_3222 player) {
        UUID uuid = player.method_5667();
        cleanupStaleRaidObjects(player);
        RaventsSavedData data = RaventsSavedData.get(player.field_13995);

        if (!data.hasPendingRaids(uuid)) return;

        List<String> savedQueue = data.getPendingRaidQueue(uuid);
        // The saved queue is cleared before restoring, so the next quit writes a fresh one.
        data.clearPendingRaidQueue(uuid);

        if (savedQueue.isEmpty()) return;

        Map<String, List<String>> grouped = new LinkedHashMap<>();
        for (String raidId : savedQueue) {
            grouped.computeIfAbsent(raidId, k -> new ArrayList<>()).add(raidId);
        }

        for (Map.Entry<String, List<String>> entry : grouped.entrySet()) {
            String raidId = entry.getKey();
            List<String> instances = entry.getValue();
            RaidDefinition def = ConfigLoader.RAIDS.get(raidId);
            // Ids that are no longer in the config are dropped.
            if (def == null) continue;

            deferredRaids.computeIfAbsent(uuid, k -> new ArrayList<>())
                    .add(new DeferredRaid(def, 100));

            // Further instances of the same raid run one after another
            if (instances.size() > 1) {
                Map<String, ArrayDeque<String>> seqQueues = raidSequenceQueues.computeIfAbsent(uuid, k -> new HashMap<>());
                ArrayDeque<String> q = seqQueues.computeIfAbsent(raidId, k -> new ArrayDeque<>());
                for (int i = 1; i < instances.size(); i++) {
                    q.add(raidId);
                }
            }
        }
    }

    /**
     * Drops any state left for this player and kills living entities tagged "ravents_raid_mob" in
     * a box sized 30 around them, except those that another player's ongoing raid tracks.
     */
    private static void cleanupStaleRaidObjects(class_3222 player) {
        MinecraftServer server = player.field_13995;
        class_3218 level = player.method_51469();

        class_238 searchBox = class_238.method_30048(player.method_19538(), 30, 30, 30);
        // The filter spares mobs that another player's running raid tracks. Mobs from this
        // player's own old raids are killed.
        List<class_1309> toKill = level.method_8390(class_1309.class, searchBox, e -> e.method_5752().contains("ravents_raid_mob") && e.method_5805()
                && activeRaids.entrySet().stream().noneMatch(r -> !r.getKey().equals(player.method_5667()) && r.getValue().stream().anyMatch(raid -> raid.containsMob(e))));
        for (class_1309 mob : toKill) mob.method_31472();

        // This player's raids are removed and cleaned up only after the mob search, so the filter
        // above still sees them in activeRaids.
        List<Raid> staleActive = activeRaids.remove(player.method_5667());
        if (staleActive != null) for (Raid raid : staleActive) raid.cleanup(server);

        deferredRaids.remove(player.method_5667());
        raidSequenceQueues.remove(player.method_5667());
    }

    /**
     * Makes up to 50 random tries on a ring from spawnDistance to spawnDistance plus 3 blocks
     * around the player, so a distance of 20 gives 20 to 23. Each try needs a standable block
     * within 8 blocks of the player's height that passes canMobReachPlayer. Returns null when all
     * tries fail.
     */
    public static class_243 findPathableSpawnPosition(class_3222 player, RaidDefinition def) {
        class_3218 level = player.method_51469();
        class_243 playerPos = player.method_19538();
        double playerY = playerPos.field_1351;

        for (int attempt = 0; attempt < 50; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double distance = def.spawnDistance + random.nextDouble() * 3.0;
            double x = playerPos.field_1352 + Math.cos(angle) * distance;
            double z = playerPos.field_1350 + Math.sin(angle) * distance;

            class_243 found = findGroundNearPlayerY(level, x, z, playerY, 8);
            if (found != null && canMobReachPlayer(level, found, playerPos)) {
                return found;
            }
        }
        return null;
    }

    /**
     * Scans heights outward from the target in the order 0, -1, +1, -2, +2, and so on up to the
     * search radius, always trying below first. For example, a base of 64 tries 64, 63, 65, 62,
     * 66. Heights equal to either world limit are skipped.
     */
    private static class_243 findGroundNearPlayerY(class_3218 level, double x, double z, double targetY, int searchRadius) {
        int ix = (int) Math.floor(x);
        int iz = (int) Math.floor(z);
        int baseY = (int) Math.floor(targetY);

        for (int dy = 0; dy <= searchRadius; dy++) {
            int checkY = baseY - dy;
            if (checkY > level.method_31607() && checkY < level.method_31600()) {
                class_243 pos = trySpawnAt(level, ix, checkY, iz);
                if (pos != null) return pos;
            }

            // The upward step is skipped at dy 0 so the base height is not tried twice.
            if (dy > 0) {
                checkY = baseY + dy;
                if (checkY > level.method_31607() && checkY < level.method_31600()) {
                    class_243 pos = trySpawnAt(level, ix, checkY, iz);
                    if (pos != null) return pos;
                }
            }
        }
        return null;
    }

    /**
     * Returns null unless the floor block passes method_26216 and both the feet and head pass the
     * shape and fluid checks below.
     */
    private static class_243 trySpawnAt(class_3218 level, int x, int y, int z) {
        class_2338 feet = new class_2338(x, y, z);
        class_2338 head = feet.method_10084();
        class_2338 floor = feet.method_10074();

        class_2680 floorState = level.method_8320(floor);
        if (!floorState.method_26216(level, floor)) return null;

        class_2680 feetState = level.method_8320(feet);
        if (!feetState.method_26220(level, feet).method_1110()) return null;

        class_2680 headState = level.method_8320(head);
        if (!headState.method_26220(level, head).method_1110()) return null;

        if (feetState.method_26227().method_15771()) return null;
        if (headState.method_26227().method_15771()) return null;

        // Centres the result on the block in x and z, with y at the feet.
        return new class_243(x + 0.5, y, z + 0.5);
    }

    /**
     * A cheap test rather than pathfinding. It rejects spawns more than 10 blocks above or below
     * the player, then samples the class_2902.class_2903.field_13203 heightmap along the straight
     * line and rejects the spawn if any sample differs from its height by more than 6.
     */
    private static boolean canMobReachPlayer(class_3218 level, class_243 from, class_243 to) {
        if (Math.abs(from.field_1351 - to.field_1351) > 10) return false;

        // Sample the surface height along the straight line every ~2 blocks
        double distance = from.method_1022(to);
        // A distance of 21 gives 10 samples about 2.1 blocks apart. Because t never reaches 1, the
        // player's own column is not sampled, and there is always at least the spawn column.
        int steps = Math.max(1, (int) (distance / 2.0));

        for (int i = 0; i < steps; i++) {
            double t = (double) i / steps;
            double x = from.field_1352 + (to.field_1352 - from.field_1352) * t;
            double z = from.field_1350 + (to.field_1350 - from.field_1350) * t;
            int surfaceY = level.method_8624(class_2902.class_2903.field_13203, (int) Math.floor(x), (int) Math.floor(z));
            if (Math.abs(surfaceY - from.field_1351) > 6) return false;
        }
        return true;
    }

    /**
     * Only the first raid found that tracks the mob is told of its death.
     */
    public static void onMobDeath(class_1309 mob, class_3222 killer) {
        for (List<Raid> raids : activeRaids.values()) {
            for (Raid raid : raids) {
                if (raid.containsMob(mob)) {
                    raid.onMobDeath(mob);
                    return;
                }
            }
        }
    }

    /**
     * Returns without clearing anything when there is no server. Pending queues in saved data are
     * not touched here.
     */
    public static void stopAll() {
        MinecraftServer server = Ravents.getServer();
        if (server == null) return;
        for (List<Raid> raids : activeRaids.values()) {
            for (Raid raid : raids) raid.cleanup(server);
        }
        activeRaids.clear();
        deferredRaids.clear();
        raidSequenceQueues.clear();
    }

    /**
     * Returns false for an unknown name or when no player is online. A null target becomes the
     * first player in the server's list. Unlike checkTriggers, this skips the running, deferred
     * and single-use checks, so one id can be started again.
     */
    public static boolean triggerRaidByName(String name, class_3222 target) {
        RaidDefinition def = ConfigLoader.RAIDS.get(name);
        if (def == null) return false;
        if (target == null) {
            List<class_3222> players = Ravents.getServer().method_3760().method_14571();
            if (players.isEmpty()) return false;
            target = players.get(0);
        }
        startRaid(target, def);
        return true;
    }
}
