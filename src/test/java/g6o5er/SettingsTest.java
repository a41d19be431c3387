/*
 * Checks that Ravents_settings.json is read both when a host starts and on ravents reload, and
 * that the raid boss bar, raid-name text, glow and name tag follow its flags.
 */
package g6o5er;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import g6o5er.config.ConfigLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsTest {
    @TempDir
    Path dir;

    @Test
    void settingsAreReadAtStartAndOnReload() throws Exception {
        Path only = dir.resolve("a/config/Ravents_settings.json");
        Files.createDirectories(only.getParent());
        // An existing settings file of just {} must stay as it is, and no default mob, raid or
        // event files are written beside it or loaded.
        Files.writeString(only, "{}");
        try (Host h = Host.fabric(dir.resolve("a"))) {
            assertEquals(List.of(0, 0, 0), List.of(ConfigLoader.MOBS.size(), ConfigLoader.RAIDS.size(), ConfigLoader.EVENTS.size()));
            assertEquals(List.of(only), Files.list(only.getParent()).toList());
            assertEquals("{}", Files.readString(only));
        }
        Path settings = dir.resolve("b/config/Ravents_settings.json");
        try (Host h = Host.fabric(dir.resolve("b"))) {
            Files.writeString(settings, "{\"raidNameOnBarEnabled\":false,\"raidGlowEffectEnabled\":false,\"nametagEnabled\":true}");
            h.run("ravents reload", "join Steve", "op Steve", "ravents raids Division Steve", "tick 40", "execute as Steve run ravents custom milton");
            // With the raid name turned off, the bar's title is expected to be empty.
            assertEquals("\"\" 100% [Steve]\n", h.run("bossbars"));
            assertEquals(4, h.entities("ravents_raid_mob").size());
            assertEquals(List.of(), h.entities("minecraft:glowing"));
            assertEquals(1, h.entities("spider", "name \"Milton\"").size());
        }
        // Written while no host runs, so the next start reads it; flags missing from this file are
        // expected to leave glow on.
        Files.writeString(settings, "{\"raidBossBarEnabled\":false}");
        try (Host h = Host.fabric(dir.resolve("b"))) {
            h.run("join Steve", "ravents raids Division Steve", "tick 40");
            assertEquals("", h.run("bossbars"));
            assertEquals(4, h.entities("ravents_raid_mob", "minecraft:glowing").size());
            assertTrue(h.entities("name \"").isEmpty());
        }
    }
}
