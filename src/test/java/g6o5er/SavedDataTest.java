/*
 * Tests the mod's persisted state: per-player records in RaventsSavedData kept across a save, a
 * restart and a hand-edited data file, the write and load round trip of the tag, the day counter,
 * config files read from config/Ravents, and the JSON files DataStorage writes. Each test works in
 * its own JUnit temporary directory, and a Host opened on it is closed by try-with-resources
 * before the next one reads the same files. Saved data is compared as the JSON text of the tag
 * that method_75 fills, so a field lost or changed on reload shows up as a string difference.
 */
package g6o5er;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import g6o5er.config.ConfigLoader;
import g6o5er.data.DataStorage;
import g6o5er.data.RaventsSavedData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2487;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SavedDataTest {
    /**
     * nameUUIDFromBytes gives a name-based UUID, so the same string yields the same id on every
     * run and the test can address Steve's record directly.
     */
    private static final UUID STEVE = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes());

    @TempDir
    Path dir;

    /**
     * Fills a new empty tag from the data and renders it as JSON text, where each value appears as
     * a pair of a number and the value, as in the expected strings below.
     */
    private static String nbt(RaventsSavedData data) {
        return class_2487.toJson(data.method_75(new class_2487())).toString();
    }

    private static List<String> stats(Host h) {
        return h.run("ravents stats Steve").lines().sorted().toList();
    }

    /**
     * Runs once before any test here opens a Host; a save made then is expected to leave nothing a
     * later load can find.
     */
    @BeforeAll
    static void dataStorageDoesNothingBeforeInit() {
        DataStorage.save("early", 1);
        assertNull(DataStorage.load("early", Integer.class));
    }

    @Test
    void playerRecordsSurviveARestartAndABadEntryIsSkipped() throws Exception {
        Path file = dir.resolve("world/data/ravents_global.dat");
        String saved;
        List<String> lines;
        try (Host h = Host.fabric(dir)) {
            // The first tick gives day tracking its starting point, and the 48000 ticks added
            // after it are two 24000-tick days, matching the DaysPlayed of 2 checked below.
            h.run("join Steve", "player Steve break 0 63 0", "player Steve jump", "player Steve walk 30 0", "tick 1", "time add 48000", "tick 1", "ravents raids Division Steve");
            RaventsSavedData.get(h.server).markRaidCompleted(STEVE, "Division");
            lines = stats(h);
            h.run("save-all");
            assertTrue(Files.readString(file).contains("\"CompletedRaids\":[9,[[8,\"Division\"]]]"));
            h.run("leave Steve");
            saved = nbt(RaventsSavedData.get(h.server));
        }
        assertTrue(saved.contains("\"PendingRaidQueue\":[9,[[8,\"Division\"]]]") && saved.contains("\"DaysPlayed\":[3,2]"));
        // Puts a player entry whose UUID is the unreadable text x at the front of Players; the
        // next load must skip it and give exactly the snapshot taken before shutdown.
        Files.writeString(file, Files.readString(file).replace("\"Players\":[9,[", "\"Players\":[9,[[10,{\"UUID\":[8,\"x\"]}],"));
        try (Host h = Host.fabric(dir)) {
            assertEquals(saved, nbt(RaventsSavedData.get(h.server)));
            h.run("join Steve", "tick 1");
            // One tick more of jump tracking; jumps and distance come back from the game's statistics.
            assertEquals(lines.stream().map(l -> l.replace("tracking: 2", "tracking: 3")).toList(), stats(h));
        }
    }

    @Test
    void configFilesAreKeyedByFileNameAndBadOnesSkipped() throws Exception {
        try (Host h = Host.fabric(dir)) {
            Path cfg = dir.resolve("config/Ravents");
            Files.delete(cfg.resolve("division_zombie.json"));
            Files.delete(cfg.resolve("division_skeleton.json"));
            Files.writeString(cfg.resolve("broken.json"), "{");
            Files.writeString(cfg.resolve("empty.json"), "");
            // Its id says x, yet the mob is expected under the key boss, so the file name names an
            // entry; the broken and empty files above must be left out, and the example folder is
            // not read as mobs.
            Files.writeString(cfg.resolve("boss.json"), "{\"id\":\"x\"}");
            Files.writeString(cfg.resolve("example/extra.json"), "{}");
            h.run("ravents reload");
            assertEquals(Set.of("boss", "milton", "division_zombie", "division_skeleton"), ConfigLoader.MOBS.keySet());
            assertEquals(Set.of("Division"), ConfigLoader.RAIDS.keySet());
            assertEquals(Set.of("spawn_milton"), ConfigLoader.EVENTS.keySet());
            assertEquals("spawn_milton", ConfigLoader.EVENTS.get("spawn_milton").id);
            assertTrue(Files.exists(cfg.resolve("division_zombie.json")) && Files.exists(cfg.resolve("division_skeleton.json")));
        }
    }

    @Test
    void dataStorageKeepsPrettyJson() throws Exception {
        try (Host h = Host.fabric(dir)) {
            Path data = dir.resolve("world/ravents_data");
            DataStorage.save("nums", new int[] {1, 2});
            // The file is named by the key alone and holds indented JSON, two spaces per level.
            assertEquals("[\n  1,\n  2\n]", Files.readString(data.resolve("nums")));
            assertArrayEquals(new int[] {1, 2}, DataStorage.load("nums", int[].class));
            Files.writeString(data.resolve("bad"), "{");
            assertNull(DataStorage.load("bad", int[].class));
            assertNull(DataStorage.load("none", int[].class));
        }
    }

    @Test
    void nbtRoundTripKeepsEveryField() {
        RaventsSavedData data = new RaventsSavedData();
        data.setStat(STEVE, "jumps", 4);
        data.markRaidCompleted(STEVE, "Division");
        data.markVisited(STEVE, "dim_minecraft:overworld");
        data.setTriggerCount(STEVE, "Division", 2);
        data.setPendingRaidQueue(STEVE, List.of("Division", "Division"));
        data.tickDays(STEVE, 3);
        data.tickDays(STEVE, 5);
        class_2487 tag = data.method_75(new class_2487());
        // Changes LastKnownDayTime in the first Players entry to a value no setter above produced,
        // so the comparison also proves load reads that field back.
        tag.method_10554("Players", 10).method_10602(0).method_10544("LastKnownDayTime", 7);
        String written = class_2487.toJson(tag).toString();
        assertEquals(written, nbt(RaventsSavedData.load(tag)));
    }

    @Test
    void tickDaysCountsDaysPassedAndSurvivesABackwardClock() {
        RaventsSavedData data = new RaventsSavedData();
        // The first call only records 10 as the starting point, so no days are counted yet.
        data.tickDays(STEVE, 10);
        assertEquals(0, data.getDaysPlayed(STEVE));
        data.tickDays(STEVE, 13);
        assertEquals(3, data.getDaysPlayed(STEVE));
        // The clock going back from 13 to 5 adds no days but becomes the new starting point, so 7
        // then adds 2 for a total of 5.
        data.tickDays(STEVE, 5);
        assertEquals(3, data.getDaysPlayed(STEVE));
        data.tickDays(STEVE, 7);
        assertEquals(5, data.getDaysPlayed(STEVE));
    }
}
