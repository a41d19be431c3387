/*
 * Drives a player named Steve through host commands and checks what RaventsSavedData records for
 * him: blocks broken, placed and used per block id, kills, jumps, distance, sneaking, item uses,
 * places visited and days played. The later tests cover spawn replacement from config: a summoned
 * vanilla mob turned into a Ravents mob, where the replacement is put, and the dimension, biome
 * and height conditions of a rule. steve and stat look the player up by name, so they need join
 * Steve to have run.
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

class StatsTest {
    @TempDir
    Path dir;

    private static RaventsSavedData data(Host host) {
        return RaventsSavedData.get(host.server);
    }

    private static UUID steve(Host host) {
        return host.server.method_3760().getPlayer("Steve").method_5667();
    }

    private static int stat(Host host, String key) {
        return data(host).getStat(steve(host), key);
    }

    /**
     * Writes a one-rule event file turning pigs into division_skeleton with the given extra fields
     * (single quotes become double ones), reloads, and summons a pig at (0, y, 9); true means the
     * summon reported failure, which is what a replaced spawn gives. Each call overwrites t.json,
     * so only the latest rule applies.
     */
    private boolean replaced(Host host, String spawn, int y) throws Exception {
        Files.writeString(dir.resolve("config/Ravents/events/t.json"),
                ("{'spawns':[{'targetEntity':'minecraft:pig','mobId':'division_skeleton'" + spawn + "}]}").replace('\'', '"'));
        return host.run("ravents reload", "summon minecraft:pig 0 " + y + " 9").contains("Unable to summon");
    }

    @Test
    void blocksBrokenPlacedAndUsedCountByBlockId() throws Exception {
        try (Host host = Host.fabric(dir)) {
            // The chest is put by setblock, not by Steve, so only his use of it counts; the two
            // broken blocks are expected to be one stone and one grass block.
            String out = host.run("join Steve", "setblock 2 64 2 minecraft:chest", "player Steve break 0 63 0",
                    "player Steve break 0 62 0", "player Steve place 1 64 1 minecraft:dirt", "player Steve use 2 64 2",
                    "ravents stats Steve");
            for (String line : List.of("Blocks broken: 2", "blocks_broken_minecraft:stone: 1", "blocks_broken_minecraft:grass_block: 1",
                    "Blocks placed: 1", "blocks_placed_minecraft:dirt: 1", "Blocks used: 1", "blocks_used_minecraft:chest: 1")) {
                assertTrue(out.lines().anyMatch(l -> l.endsWith(line)), line);
            }
        }
    }

    @Test
    void onlyKillsByAPlayerCount() throws Exception {
        try (Host host = Host.fabric(dir)) {
            host.run("join Steve", "summon minecraft:pig 3 64 3", "summon minecraft:spider 4 64 4");
            // The pig dies from damage credited to Steve and the spider from a plain kill, so only
            // the pig counts: 1 kill overall, 1 for pig, 0 for spider.
            host.run("damage " + host.id("minecraft:pig") + " 100 by Steve", "kill " + host.id("minecraft:spider"));
            assertEquals(List.of(1, 1, 0), List.of(stat(host, "mobs_killed"), stat(host, "mob_kills_minecraft:pig"),
                    stat(host, "mob_kills_minecraft:spider")));
        }
    }

    @Test
    void jumpsDistanceAndSitFollowTheGame() throws Exception {
        try (Host host = Host.fabric(dir)) {
            host.run("join Steve", "player Steve jump", "player Steve jump", "player Steve walk 3.5 0.5",
                    "player Steve walk 3.5 2", "player Steve sneak", "tick 3", "player Steve sneak", "tick 1",
                    "player Steve sneak", "tick 2");
            assertEquals(List.of(2, 2, 4, 2), List.of(stat(host, "jumps"), stat(host, "jumps_abs_sync"), stat(host, "distance_walked"), stat(host, "sit")));
        }
    }

    @Test
    void eachItemUseCountsOnceWhenItStops() throws Exception {
        try (Host host = Host.fabric(dir)) {
            host.run("join Steve", "give Steve minecraft:bow", "player Steve useitem", "tick 5");
            // While the bow is still drawn nothing is counted; each use counts once on release,
            // giving 2 after the two draws.
            assertEquals(0, stat(host, "items_used"));
            host.run("player Steve release", "tick 3", "player Steve useitem", "tick 1", "player Steve release", "tick 1");
            assertEquals(List.of(2, 2), List.of(stat(host, "items_used"), stat(host, "items_used_minecraft:bow")));
        }
    }

    @Test
    void visitsAndDaysAreStored() throws Exception {
        try (Host host = Host.fabric(dir)) {
            host.run("join Steve", "structure minecraft:village_plains -2 60 -2 2 70 2",
                    "structure minecraft:desert_pyramid 2 60 2 9 70 9", "poi minecraft:weaponsmith 4 64 0",
                    "poi minecraft:armorer 5 64 0", "tick 1", "time add 48000", "tick 1");
            for (String key : List.of("dim_minecraft:overworld", "biome_minecraft:plains", "structure_minecraft:village_plains",
                    "poi_minecraft:weaponsmith")) {
                assertTrue(data(host).hasVisited(steve(host), key), key);
            }
            // The pyramid box from 2 to 9, and the armorer one block further along x than the
            // weaponsmith, are expected not to count as visited.
            assertFalse(data(host).hasVisited(steve(host), "structure_minecraft:desert_pyramid"));
            assertFalse(data(host).hasVisited(steve(host), "poi_minecraft:armorer"));
            assertEquals(2, data(host).getDaysPlayed(steve(host)));
        }
    }

    @Test
    void aZombieIsReplacedByTheDivisionZombieAndCustomMobsDoNotChain() throws Exception {
        try (Host host = Host.fabric(dir)) {
            // The summon reports failure because the zombie is replaced, yet one zombie stands at
            // the spot matching ravents_mob_division_zombie.
            assertTrue(host.run("summon minecraft:zombie 5 64 5").contains("Unable to summon"));
            assertEquals(1, host.entities("minecraft:zombie").size());
            assertEquals(1, host.entities("minecraft:zombie 5.0 64.0 5.0", "ravents_mob_division_zombie").size());
            host.run("ravents custom division_zombie");
            // A Ravents mob spawned by command is not replaced again, so there are now two such
            // zombies.
            assertEquals(2, host.entities("minecraft:zombie", "ravents_mob_division_zombie").size());
            assertFalse(replaced(host, ",'type':'cloning'", 64));
            assertFalse(replaced(host, ",'type':'copy'", 64));
            // With cloning or copy the pig is kept and a skeleton appears beside it, so two calls
            // leave two pigs and two skeletons at (0, 64, 9).
            assertEquals(2, host.entities("minecraft:pig").size());
            assertEquals(2, host.entities("minecraft:skeleton 0.0 64.0 9.0", "ravents_mob_division_skeleton").size());
        }
    }

    @Test
    void aReplacementGoesToTheSpotOrTheFirstSafeOneNearIt() throws Exception {
        try (Host host = Host.fabric(dir)) {
            host.run("setblock 20 64 0 minecraft:fire", "setblock 30 65 0 minecraft:lava",
                    "summon minecraft:zombie 10 64 0", "summon minecraft:zombie 20 64 0",
                    "summon minecraft:zombie 30 64 0", "summon minecraft:zombie 40 40 0");
            // Fire in the zombie's own block, or lava one block above at x=30, moves the
            // replacement to a nearby block centre, (19.5, 64, -0.5) for the one at (20, 64, 0);
            // the zombies at x=10 and x=40 stay on the exact spot.
            for (String at : List.of("10.0 64.0 0.0", "19.5 64.0 -0.5", "29.5 64.0 -0.5", "40.0 40.0 0.0")) {
                assertEquals(1, host.entities("minecraft:zombie " + at, "ravents_mob_").size(), at);
            }
        }
    }

    @Test
    void spawnConditionsCheckDimensionBiomeAndInclusiveHeights() throws Exception {
        try (Host host = Host.fabric(dir)) {
            assertFalse(replaced(host, ",'dimensions':['minecraft:the_nether']", 64));
            assertTrue(replaced(host, ",'dimensions':['*']", 64));
            assertFalse(replaced(host, ",'biomes':['minecraft:desert']", 64));
            assertTrue(replaced(host, ",'biomes':['minecraft:plains']", 64));
            host.run("biome minecraft:desert");
            assertTrue(replaced(host, ",'biomes':['*']", 64));
            // Heights are inclusive: 64 to 64 allows y=64 and refuses 63 and 65; * matches any
            // dimension or biome, even after the biome is set to desert.
            assertTrue(replaced(host, ",'minHeight':64,'maxHeight':64", 64));
            assertFalse(replaced(host, ",'minHeight':64,'maxHeight':64", 65));
            assertFalse(replaced(host, ",'minHeight':64,'maxHeight':64", 63));
        }
    }
}
