/*
 * Exercises raids end to end. This covers triggers from items, elapsed time, kills, block breaks
 * and places visited, the start delay, waves and death spawns, bossbar progress, rewards, failure,
 * following the owner, and the pending queue kept across leave, join and restart. division() gives
 * Steve the items and time the built-in Division trigger needs and advances until its first wave
 * is present. raid() writes a one-wave raid with a given trigger and a 5-experience reward. kill()
 * repeats 100-damage hits from Steve, and at() and near() parse positions out of entity listing
 * lines.
 */
package g6o5er;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import g6o5er.data.RaventsSavedData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RaidTest {
    @TempDir
    Path dir;

    private static final UUID STEVE = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes());
    private static final String BEGUN = "[to Steve] Division Raid has begun!";

    private Host division() throws Exception {
        Host h = Host.fabric(dir);
        // Axe and chestplate plus 96000 ticks of time meet the Division trigger; the ticks around
        // the time jump cover the check and the 40-tick wait.
        h.run("join Steve", "give Steve minecraft:iron_axe", "give Steve minecraft:iron_chestplate", "tick 5", "time add 96000", "tick 66");
        return h;
    }

    private static RaventsSavedData data(Host h) {
        return RaventsSavedData.get(h.server);
    }

    private static List<String> mobs(Host h) {
        return h.entities("ravents_raid_mob");
    }

    private static void kill(Host h, String... words) {
        // Each pass hits the first match; the 20-pass cap keeps the loop finite if matches keep
        // appearing or a mob survives.
        for (int i = 0; i < 20 && !h.entities(words).isEmpty(); i++) h.run("damage " + h.id(words) + " 100 by Steve");
    }

    /**
     * Takes the text from the space after the type name up to " hp", which is the coordinates;
     * starting the search at 9 skips the 8-character id and its space.
     */
    private static String at(String line) {
        return line.substring(line.indexOf(' ', 9), line.indexOf(" hp"));
    }

    /**
     * Words 2 to 4 are x, y and z. y must be exactly 64.0 and the horizontal distance below r, so
     * a mob at 58 64 45 is about 9.4 from 50, 50.
     */
    private static void near(String line, double x, double z, double r) {
        String[] w = line.split(" ");
        assertEquals("64.0", w[3], line);
        assertTrue(Math.hypot(Double.parseDouble(w[2]) - x, Double.parseDouble(w[4]) - z) < r, line);
    }

    /**
     * One-wave raid named after the file, using the given trigger body; an empty trigger writes
     * "trigger":{}.
     */
    private void raid(String name, String mob, String trigger, boolean singleUse) throws Exception {
        Path p = Files.createDirectories(dir.resolve("config/Ravents/raids"));
        Files.writeString(p.resolve(name + ".json"), "{\"displayName\":\"" + name + "\",\"singleUse\":" + singleUse + ",\"trigger\":{" + trigger
                + "},\"waves\":[{\"mobs\":[{\"mobId\":\"minecraft:" + mob + "\"}]}],\"rewards\":{\"experience\":5}}");
    }

    @Test
    void triggerNeedsAnItemOfEachGroupAndFourDaysThenWaitsFortyTicks() throws Exception {
        try (Host h = Host.fabric(dir)) {
            // Steve holds only a pickaxe, and Alex holds axe and chestplate but joined after the
            // time jump, so nothing begins.
            assertFalse(h.run("join Steve", "give Steve minecraft:iron_pickaxe", "tick 5", "time add 96000", "join Alex", "tp Alex 900 64 0",
                    "give Alex minecraft:iron_axe", "give Alex minecraft:iron_chestplate", "tp Steve 50 64 50", "tick 66").contains("begun"));
            // Leggings complete Steve's set; the loop waits up to 20 ticks for the trigger count
            // to rise.
            h.run("give Steve minecraft:iron_leggings");
            for (int i = 0; i < 20 && data(h).getTriggerCount(STEVE, "Division") == 0; i++) h.run("tick 1");
            // The tick that counted the trigger plus 38 quiet ticks and the next one make the
            // forty-tick wait.
            assertFalse(h.run("tick 38").contains("begun"));
            assertTrue(mobs(h).isEmpty());
            assertEquals(BEGUN, h.run("tick 1").strip());
            List<String> z = h.entities("minecraft:zombie", "ravents_no_drop", "ravents_raid_mob");
            assertEquals(4, z.size());
            // Four no-drop zombies spawn within 15 blocks of Steve at 50 64 50.
            for (String l : z) near(l, 50, 50, 15);
            assertEquals("\"Division Raid - wave 1\" 100% [Steve]", h.run("bossbars").strip());
        }
    }

    @Test
    void wavesCountKillsAndSpawnOnDeathThenRiddenSpidersAfterSixtyTicks() throws Exception {
        try (Host h = division()) {
            String z = h.entities("minecraft:zombie", "ravents_raid_mob").get(0);
            // Killing a wave-1 zombie spawns a raid skeleton at the zombie's exact coordinates.
            h.run("damage " + z.substring(0, 8) + " 100 by Steve", "tick 1");
            List<String> s = h.entities("minecraft:skeleton", "ravents_raid_mob");
            assertEquals(1, s.size());
            assertEquals(at(z), at(s.get(0)));
            kill(h, "minecraft:zombie", "ravents_raid_mob");
            assertEquals("\"Division Raid - wave 1\" 50% [Steve]", h.run("tick 1", "bossbars").strip());
            kill(h, "ravents_raid_mob");
            assertEquals("\"Division Raid - wave 1\" 0% [Steve]", h.run("tick 1", "bossbars").strip());
            // Wave 2 spawns sixty ticks after wave 1 ends: none at 59 ticks, present by 61.
            h.run("tick 59");
            assertTrue(mobs(h).isEmpty());
            h.run("tick 2");
            List<String> sp = h.entities("minecraft:spider", "ravents_raid_mob", "effect minecraft:glowing");
            // Wave 2 is two glowing spiders, each with a glowing skeleton rider.
            assertEquals(2, sp.size());
            for (String l : sp) {
                assertEquals(1, h.entities("minecraft:skeleton", "ravents_raid_mob", "effect minecraft:glowing", "riding " + l.substring(0, 8)).size());
            }
            h.run("damage " + h.id("minecraft:skeleton", "ravents_raid_mob") + " 100 by Steve", "tick 70");
            // After one rider dies, three of four wave-2 mobs remain, so the bar shows 75%.
            assertEquals("\"Division Raid - wave 2\" 75% [Steve]", h.run("bossbars").strip());
            assertEquals(3, h.entities("ravents_raid_mob", "effect minecraft:glowing").size());
        }
    }

    @Test
    void completionRewardsAndSingleUseRaidNeverFiresAgain() throws Exception {
        try (Host h = division()) {
            kill(h, "ravents_raid_mob");
            h.run("tick 61");
            kill(h, "ravents_raid_mob");
            assertEquals("[to Steve] Division Raid completed!", h.run("tick 1").strip());
            // Completion puts seven iron ingots in Steve's inventory.
            assertTrue(h.run("inventory Steve").contains("minecraft:iron_ingot x7"));
            assertEquals(1, data(h).getStat(STEVE, "raids_won"));
            assertTrue(data(h).isRaidCompleted(STEVE, "Division"));
            assertEquals("", h.run("bossbars"));
            // Division is single-use: after completion, even a reload and 200 ticks do not start
            // it again.
            assertFalse(h.run("ravents reload", "tick 200").contains("begun"));
            assertTrue(mobs(h).isEmpty());
        }
    }

    @Test
    void ownerDeathFailsRaidAndRemovesMobs() throws Exception {
        try (Host h = division()) {
            // Killing the owner fails the raid on the next tick and removes its mobs and bossbar.
            assertEquals("[to Steve] The raid failed: its owner left or died", h.run("kill Steve", "tick 1").strip());
            assertTrue(mobs(h).isEmpty());
            assertEquals("", h.run("bossbars"));
        }
    }

    @Test
    void raidFollowsOwnerFartherThan160Blocks() throws Exception {
        try (Host h = division()) {
            // At 150 blocks nothing happens; past 160 all four mobs move to one spot within 9
            // blocks of Steve.
            assertEquals("", h.run("tp Steve 150 64 0", "tick 1"));
            assertEquals("[to Steve] The raid has followed you", h.run("tp Steve 400 64 0", "tick 1").strip());
            List<String> m = mobs(h);
            assertEquals(4, m.size());
            for (String l : m) {
                assertEquals(at(m.get(0)), at(l));
                near(l, 400, 0, 9);
            }
        }
    }

    @Test
    void counterRaidFiresUpToTheSmallestMultiplierUntilReload() throws Exception {
        // Counter needs two mob kills and block breaks: two stone, or-joined with one oak log.
        raid("Counter", "pig", "\"mobKillsTotal\":2,\"blocksBrokenSpecific\":[{\"id\":\"minecraft:stone\",\"count\":2,\"or\":true},{\"id\":\"minecraft:oak_log\"}]", false);
        try (Host h = Host.fabric(dir)) {
            h.run("join Steve", "tick 5", "summon minecraft:pig 30 64 30", "summon minecraft:pig 30 64 30");
            kill(h, "minecraft:pig");
            assertFalse(h.run("tick 60").contains("begun"));
            // Two kills alone do not start it; breaking two blocks at y 62 completes the set and
            // it begins after the wait.
            assertEquals("[to Steve] Counter has begun!", h.run("player Steve break 5 62 5", "player Steve break 6 62 5", "tick 60").strip());
            h.run("setblock 7 64 7 minecraft:oak_log", "player Steve break 7 64 7", "setblock 8 64 7 minecraft:oak_log", "player Steve break 8 64 7",
                    "summon minecraft:pig 30 64 30", "summon minecraft:pig 30 64 30");
            kill(h, "minecraft:pig 30.0");
            // The totals now allow a second run, but it does not start while the first is still
            // active.
            assertFalse(h.run("tick 100").contains("begun"));
            kill(h, "ravents_raid_mob");
            String out = h.run("tick 60");
            // Completing the first run lets the second begin within the same 60 ticks; the reward
            // shows as 5 points.
            assertTrue(out.contains("[to Steve] Counter completed!") && out.contains("[to Steve] Counter has begun!"), out);
            assertTrue(h.run("inventory Steve").startsWith("Steve: level 0, 5 points"));
            kill(h, "ravents_raid_mob");
            // The totals allow at most two runs, so a third never begins.
            assertFalse(h.run("tick 100").contains("begun"));
            assertEquals(2, data(h).getTriggerCount(STEVE, "Counter"));
            // Reload resets the count, and the totals, still met, fire the raid once more.
            assertTrue(h.run("ravents reload", "tick 60").contains("[to Steve] Counter has begun!"));
            assertEquals(1, data(h).getTriggerCount(STEVE, "Counter"));
        }
    }

    @Test
    void placeConditionsMustAllHoldAndNoConditionNeverFires() throws Exception {
        // Places needs every listed condition, including x reaching 100 or -100, the desert biome,
        // a plains village, a home POI and being within 8 blocks of spawn.
        raid("Places", "pig", "\"coordinateReached\":[{\"axis\":\"x\",\"value\":100,\"or\":true},{\"axis\":\"x\",\"value\":-100}],"
                + "\"visitedDimension\":[\"minecraft:overworld\"],\"visitedBiome\":[\"minecraft:desert\"],\"visitedStructure\":[\"minecraft:village_plains\"],"
                + "\"visitedPOI\":[\"minecraft:home\"],\"nearSpawnpoint\":8", false);
        raid("None", "pig", "", true);
        try (Host h = Host.fabric(dir)) {
            h.run("biome minecraft:desert", "structure minecraft:village_plains -20 60 -20 20 70 20", "poi minecraft:home 6 64 0");
            // Each entry may hold comma-separated commands, so Alex's join and teleport run as one
            // step; no step alone completes the set.
            for (String s : List.of("join Steve", "tp Steve -150 64 0", "tp Steve 0 64 0", "tp Steve 9 64 0", "join Alex,tp Alex 5 64 0")) {
                assertFalse(h.run((s + ",tick 60").split(",")).contains("begun"), s);
            }
            // Returning to 0 64 0, within 8 of spawn after the earlier visits, completes every
            // condition.
            assertEquals("[to Steve] Places has begun!", h.run("tp Steve 0 64 0", "tick 60").strip());
            // A raid with an empty trigger is never fired by conditions.
            assertEquals(0, data(h).getTriggerCount(STEVE, "None"));
        }
    }

    @Test
    void quitStoresTheRaidAndJoinRestartsItAfterHundredTicks() throws Exception {
        raid("A", "pig", "", false);
        try (Host h = division()) {
            // Leaving removes the active raid's mobs and stores it in the pending queue in saved
            // data, which the next Host in the same directory reads.
            h.run("leave Steve");
            assertTrue(mobs(h).isEmpty());
            assertEquals(List.of("Division"), data(h).getPendingRaidQueue(STEVE));
        }
        try (Host h = Host.fabric(dir)) {
            h.run("summon minecraft:zombie 3 64 3", "summon minecraft:zombie 40 64 0");
            h.world().method_27909().forEach(e -> e.method_5780("ravents_raid_mob"));
            h.run("join Alex", "ravents raids A Alex", "tick 41", "join Steve");
            assertEquals(2, mobs(h).size());
            near(mobs(h).get(0), 40, 0, 1);
            // The stored raid restarts 100 ticks after Steve joins: nothing at 99, then Division
            // begins with four no-drop zombies and the queue empties.
            assertFalse(h.run("tick 99").contains("begun"));
            assertEquals(BEGUN, h.run("tick 1").strip());
            assertEquals(4, h.entities("ravents_no_drop").size());
            assertFalse(data(h).hasPendingRaids(STEVE));
        }
    }

    @Test
    void waveMobsStandOnTheirOwnColumnAtNegativeCoordinates() throws Exception {
        try (Host h = Host.fabric(dir)) {
            // Stone at y 64 lies only on even x columns around -100, -100.
            for (int x = -116; x <= -84; x += 2) for (int z = -116; z <= -84; z++) h.run("setblock " + x + " 64 " + z + " minecraft:stone");
            h.run("join Steve", "tp Steve -100 65 -100", "ravents raids Division Steve", "tick 41");
            assertEquals(4, mobs(h).size());
            h.world().method_27909().forEach(e -> {
                // Mobs on even columns stand on the stone at 65, on odd ones at 64. Math.floor
                // keeps negative x correct: -99.3 floors to -100, and -100 % 2 is 0, while odd
                // negatives give -1.
                if (e.method_5752().contains("ravents_raid_mob")) assertEquals(Math.floor(e.method_23317()) % 2 == 0 ? 65 : 64, e.method_23318());
            });
        }
    }

    @Test
    void pendingQueueABARunsAAndBThenTheSecondATwentyTicksAfterTheFirst() throws Exception {
        raid("A", "pig", "", false);
        raid("B", "spider", "", false);
        try (Host h = Host.fabric(dir)) {
            h.run("join Steve", "ravents raids A Steve", "ravents raids B Steve", "ravents raids A Steve", "leave Steve");
            // The queue keeps duplicates in their order.
            assertEquals(List.of("A", "B", "A"), data(h).getPendingRaidQueue(STEVE));
            assertFalse(h.run("join Steve", "tick 99").contains("begun"));
            // On join, A and B both begin after 100 ticks, but the second A waits.
            assertEquals(List.of("[to Steve] A has begun!", "[to Steve] B has begun!"), h.run("tick 1").lines().toList());
            kill(h, "minecraft:pig");
            assertEquals("[to Steve] A completed!", h.run("tick 1").strip());
            assertEquals("", h.run("tick 19"));
            // The second A begins 20 ticks after the first A completes.
            assertEquals("[to Steve] A has begun!", h.run("tick 1").strip());
            kill(h, "minecraft:pig");
            // No further raid begins and B's spider is still alive, so B runs alongside and is
            // unaffected.
            assertFalse(h.run("tick 100").contains("begun"));
            assertEquals(1, h.entities("minecraft:spider", "ravents_raid_mob").size());
        }
    }
}
