/*
 * Checks that a first start on an empty directory writes the default settings, mob, raid, event
 * and example files and loads three mobs, one raid and one event, and that a second start on the
 * same directory finds the same files and counts.
 */
package g6o5er;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import g6o5er.config.ConfigLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    private List<String> files() throws Exception {
        try (Stream<Path> all = Files.walk(dir.resolve("config"))) {
            // Paths are made relative to the temporary directory and sorted, so two listings
            // compare equal regardless of walk order.
            return all.map(p -> dir.relativize(p).toString()).sorted().toList();
        }
    }

    @Test
    void firstStartWritesTheDefaultsAndLoadsThem() throws Exception {
        try (Host host = Host.fabric(dir)) {
            assertEquals(3, ConfigLoader.MOBS.size());
            assertEquals(1, ConfigLoader.RAIDS.size());
            assertEquals(1, ConfigLoader.EVENTS.size());
            for (String f : List.of("Ravents_settings.json", "Ravents/milton.json", "Ravents/division_zombie.json",
                    "Ravents/division_skeleton.json", "Ravents/raids/Division.json", "Ravents/events/spawn_milton.json",
                    "Ravents/example/custom_mob_example.json", "Ravents/example/raid_example.json", "Ravents/example/event_example.json")) {
                assertTrue(Files.exists(dir.resolve("config").resolve(f)), f);
            }
            assertTrue(host.run("join Steve", "tick 20", "list").contains("There are 1 players online: Steve"));
            assertTrue(host.run("stop").contains("Stopping the server"));
            assertTrue(!host.server.running);
        }
        List<String> before = files();
        try (Host host = Host.fabric(dir)) {
            // Only file names are compared, so this shows no file was added or removed by the
            // second start, not that contents are unchanged.
            assertEquals(before, files());
            assertEquals(List.of(3, 1, 1), List.of(ConfigLoader.MOBS.size(), ConfigLoader.RAIDS.size(), ConfigLoader.EVENTS.size()));
        }
    }
}
