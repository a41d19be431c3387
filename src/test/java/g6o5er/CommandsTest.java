/*
 * Drives the ravents command tree through Host console lines and checks its feedback, the entities
 * it spawns, the raid queue, saved trigger counts and stats, and command suggestions. Each test
 * gets a fresh Host in a JUnit temporary directory from host(), which joins Steve and Alex, makes
 * only Steve an operator and places the two at fixed, distinct coordinates. as() wraps a
 * subcommand so it runs with Steve as the source. put() writes JSON configs under config/Ravents,
 * either before the Host starts or before a reload. triggers() and suggest() read back saved data
 * and completions.
 */
package g6o5er;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import g6o5er.config.ConfigLoader;
import g6o5er.data.RaventsSavedData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    @TempDir
    Path dir;

    /**
     * Steve at 10 64 20 and Alex at -5 64 7 give distinct spawn points that entity lines can be
     * matched against; only Steve is op, which onlyOpsCanRunRavents relies on.
     */
    private Host host() throws Exception {
        Host h = Host.fabric(dir);
        h.run("join Steve", "op Steve", "join Alex", "tp Steve 10 64 20", "tp Alex -5 64 7");
        return h;
    }

    private static String as(String command) {
        return "execute as Steve run ravents " + command;
    }

    private void put(String file, String text) throws Exception {
        Path p = dir.resolve("config/Ravents").resolve(file);
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
    }

    private static int count(Host h, String... words) {
        return h.entities(words).size();
    }

    /**
     * Name-based UUID of "OfflinePlayer:Steve", used as the key when reading RaventsSavedData for
     * Steve without a player object.
     */
    private static final UUID STEVE = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes());

    private static int triggers(Host h) {
        return RaventsSavedData.get(h.server).getTriggerCount(STEVE, "Division");
    }

    /**
     * Strips the "[suggestions]" prefix and splits on spaces, so output "[suggestions] milton
     * milk" yields {milton, milk}; Set.of throws on a duplicate, so a repeated suggestion fails
     * the test.
     */
    private static Set<String> suggest(Host h, String partial) {
        return Set.of(h.run("suggest ravents " + partial).replace("[suggestions]", "").trim().split(" "));
    }

    @Test
    void customSpawnsTheMobWithItsRidersAtThePlayerOrTheOrigin() throws Exception {
        try (Host h = host()) {
            assertTrue(h.run(as("custom milton")).contains("[feedback] Spawned milton"));
            // Run as Steve, milton is a skeleton riding a spider at Steve's position; from the
            // console, with no player, the next call spawns it at 0 0 0.
            assertEquals(1, count(h, "skeleton 10.0 64.0 20.0", "riding " + h.id("spider 10.0 64.0 20.0")));
            assertTrue(h.run("ravents custom milton").contains("[feedback] Spawned milton"));
            assertEquals(1, count(h, "skeleton 0.0 0.0 0.0", "riding " + h.id("spider 0.0 0.0 0.0")));
            assertTrue(h.run("ravents custom nope").contains("[error] No custom mob named nope"));
            // Two milton spawns of skeleton plus spider make four ravents_custom_mob entities; the
            // unknown name added none.
            assertEquals(4, count(h, "ravents_custom_mob"));
        }
    }

    @Test
    void eventsSpawnEveryEntryAtTheTarget() throws Exception {
        // Written before the Host starts, so the event is loaded at startup.
        put("events/two.json", "{\"spawns\":[{\"mobId\":\"milton\"},{\"mobId\":\"division_zombie\"}]}");
        try (Host h = host()) {
            assertTrue(h.run("ravents events two Alex").contains("[feedback] Event two started"));
            // Each entry spawns at Alex: milton as a spider plus a skeleton, and division_zombie
            // as one zombie.
            assertEquals(List.of(1, 1, 1), List.of(count(h, "spider -5.0 64.0 7.0"), count(h, "skeleton -5.0 64.0 7.0"), count(h, "zombie -5.0 64.0 7.0")));
            assertTrue(h.run(as("events spawn_milton")).contains("[feedback] Event spawn_milton started"));
            assertEquals(1, count(h, "zombie 10.0 64.0 20.0", "ravents_mob_division_zombie"));
            assertTrue(h.run("ravents events nope Alex").contains("[error] No event named nope"));
            // Without a target name the console source is not a player, so the command errors.
            assertTrue(h.run("ravents events two").contains("[error] No target player: name one"));
            // milton's two entities, the division_zombie from event two and the zombie from
            // spawn_milton make four.
            assertEquals(4, count(h, "ravents_custom_mob"));
        }
    }

    @Test
    void raidsQueueTheRaidAndCountTheTrigger() throws Exception {
        try (Host h = host()) {
            assertTrue(h.run("ravents raids Division Steve").contains("[feedback] Raid Division started"));
            assertEquals(1, triggers(h));
            // The raid spawns 40 ticks after the command: no raid mob after 39 ticks, four zombies
            // on the 40th.
            h.run("tick 39");
            assertEquals(0, count(h, "ravents_raid_mob"));
            h.run("tick 1");
            assertEquals(4, count(h, "zombie", "ravents_raid_mob"));
            assertTrue(h.run(as("raids Division")).contains("[feedback] Raid Division started"));
            assertTrue(h.run("ravents raids nope Steve").contains("[error] No raid named nope"));
            assertTrue(h.run("ravents raids Division").contains("[error] No target player: name one"));
            assertTrue(h.run("ravents raids Division Bob").contains("[error] No player was found"));
            // Only the two successful starts count as triggers; the three failed commands add
            // none.
            assertEquals(2, triggers(h));
            assertTrue(h.server.running);
        }
    }

    @Test
    void stopEndsActiveDeferredAndQueuedRaids() throws Exception {
        try (Host h = host()) {
            // Leaves one active Division raid with four mobs and a bossbar, plus further Division
            // raids started for Steve that have not spawned.
            h.run("ravents raids Division Steve", "ravents raids Division Steve", "tick 40", "leave Steve", "join Steve", "tick 100",
                    "ravents raids Division Steve");
            assertEquals(4, count(h, "ravents_raid_mob"));
            assertTrue(h.run("bossbars").contains("\"Division Raid - wave 1\" 100%"));
            assertTrue(h.run("ravents stop").contains("[feedback] All raids stopped"));
            assertEquals("", h.run("bossbars"));
            assertEquals(0, count(h, "ravents_raid_mob"));
            // Leaving after stop stores no pending raid, so stop also emptied the queue.
            h.run("leave Steve");
            assertEquals(List.of(), RaventsSavedData.get(h.server).getPendingRaidQueue(STEVE));
        }
    }

    @Test
    void statsListsEachStatOrNone() throws Exception {
        try (Host h = host()) {
            // With no stats the output is the header plus a single "No stats yet" line.
            assertEquals("[feedback] Stats of Steve:\n[feedback] No stats yet\n", h.run("ravents stats Steve"));
            h.run("player Steve break 0 63 0");
            String stats = h.run(as("stats"));
            assertTrue(stats.startsWith("[feedback] Stats of Steve:\n"));
            assertTrue(stats.contains("[feedback] Blocks broken: 1\n"));
            // Breaking one block gives exactly three output lines, header included.
            assertEquals(3, stats.lines().count());
            // From the console without a name there is no player to report; the next line checks
            // the server is still running.
            assertTrue(h.run("ravents stats").startsWith("[error] "));
            assertTrue(h.server.running);
        }
    }

    @Test
    void reloadReadsNewFilesAndResetsTriggerCounts() throws Exception {
        try (Host h = host()) {
            h.run("ravents raids Division Steve");
            put("boss.json", "{\"baseEntity\":\"minecraft:pig\"}");
            put("raids/r2.json", "{}");
            put("events/e2.json", "{}");
            // One new mob on top of three built-in mobs, and one new raid and one new event on top
            // of one each.
            assertTrue(h.run("ravents reload").contains("[feedback] Configs reloaded: 4 mobs, 2 raids, 2 events"));
            assertEquals("minecraft:pig", ConfigLoader.MOBS.get("boss").baseEntity);
            // Reload resets the trigger count that the earlier raid had set to 1.
            assertEquals(0, triggers(h));
        }
    }

    @Test
    void onlyOpsCanRunRavents() throws Exception {
        try (Host h = host()) {
            // Alex is not op, so the ravents node does not parse for Alex and nothing spawns.
            assertTrue(h.run("execute as Alex run ravents custom milton").contains("[error] Unknown or incomplete command"));
            assertEquals(0, count(h, "spider"));
            assertTrue(h.run("op Alex", "execute as Alex run ravents custom milton").contains("[feedback] Spawned milton"));
        }
    }

    @Test
    void suggestionsFollowTheConfigMaps() throws Exception {
        try (Host h = host()) {
            assertEquals(Set.of("Division"), suggest(h, "raids "));
            assertEquals(Set.of("spawn_milton"), suggest(h, "events "));
            // Built-in configs before any file is added: three mobs, one raid, one event.
            assertEquals(Set.of("milton", "division_zombie", "division_skeleton"), suggest(h, "custom "));
            assertEquals(Set.of("milton"), suggest(h, "custom mil"));
            put("milk.json", "{}");
            put("raids/Dark.json", "{}");
            put("events/spawn_x.json", "{}");
            h.run("ravents reload");
            // After reload the new names join the suggestions, filtered by the typed prefix.
            assertEquals(Set.of("milton", "milk"), suggest(h, "custom mil"));
            assertEquals(Set.of("Division", "Dark"), suggest(h, "raids D"));
            assertEquals(Set.of("spawn_milton", "spawn_x"), suggest(h, "events s"));
        }
    }
}
