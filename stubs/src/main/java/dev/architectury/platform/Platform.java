// Stand-in for Architectury's Platform: the config folder of the game dir and the mods the stand-in loaded.
package dev.architectury.platform;

import java.nio.file.Path;
import java.util.Set;

public final class Platform {
    private static Path gameFolder = Path.of("run");
    private static Set<String> mods = Set.of();

    /** Called by the stand-in host when a server boots. */
    public static void setUp(Path gameDir, Set<String> loadedMods) {
        gameFolder = gameDir;
        mods = loadedMods;
    }

    public static Path getConfigFolder() { return gameFolder.resolve("config"); }

    public static boolean isModLoaded(String id) { return mods.contains(id); }
}
