package g6o5er;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

/**
 * Test helper: starts the stand-in server with the mod, as the README's start command does, and
 * runs console lines, returning what they print.
 */
public final class Host implements AutoCloseable {
    public final MinecraftServer server;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public Host(String loader, Path gameDir) throws Exception {
        server = Main.start(loader, gameDir);
        server.out = new PrintStream(printed, true, StandardCharsets.UTF_8);
    }

    public static Host fabric(Path gameDir) throws Exception {
        return new Host("fabric", gameDir);
    }

    /** Runs each line and returns all that they printed. */
    public String run(String... lines) {
        printed.reset();
        for (String line : lines) Main.run(server, line);
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** The lines of `entities` that hold every one of the words. */
    public List<String> entities(String... words) {
        return run("entities").lines().filter(l -> Arrays.stream(words).allMatch(l::contains)).toList();
    }

    /** The short uuid of the first entity whose line holds every one of the words. */
    public String id(String... words) {
        return entities(words).get(0).substring(0, 8);
    }

    public class_3218 world() {
        return server.method_3847(class_1937.field_25179);
    }

    @Override
    public void close() {
        if (server.running) run("stop");
    }
}
