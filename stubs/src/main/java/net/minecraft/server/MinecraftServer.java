// Stand-in for the game's dedicated server: one level (the overworld), the online players, their stats, ops, the command dispatcher and the tick.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import dev.architectury.event.events.common.TickEvent;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_3442;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    public final Path gameDir;
    public final String loader;
    public PrintStream out = System.out;
    public final Set<String> ops = new HashSet<>();
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public boolean running = true;
    private final class_3324 playerManager = new class_3324();
    private final ServerLevel world;
    private int ticks;
    private final Map<UUID, class_3442> stats = new HashMap<>();

    public MinecraftServer(Path gameDir, String loader) {
        this.gameDir = gameDir;
        this.loader = loader;
        world = new ServerLevel(this, method_27050(class_5218.field_24188).resolve("data"));
    }

    public Iterable<class_3218> method_3738() { return List.of(world); }

    public class_3324 method_3760() { return playerManager; }

    public int method_3780() { return ticks; }

    public class_3218 method_3847(class_5321<class_1937> key) { return key.equals(world.method_27983()) ? world : null; }

    public Path method_27050(class_5218 path) { return gameDir.resolve("world"); }

    /** One tick: the time of day moves on, living entities tick, then SERVER_POST fires. */
    public void tick() {
        ticks++;
        world.time++;
        for (class_1297 e : world.method_27909()) if (e instanceof class_1309 living) living.tick();
        TickEvent.SERVER_POST.invoker().tick(this);
    }

    /** A player's stat handler: one per uuid for the server's life, read from world/stats/UUID.json when first asked for. */
    public class_3442 stats(UUID uuid) throws IOException {
        class_3442 s = stats.get(uuid);
        if (s == null) stats.put(uuid, s = new class_3442(method_27050(class_5218.field_24188).resolve("stats/" + uuid + ".json")));
        return s;
    }

    public void save() throws IOException {
        world.method_17983().save();
        for (class_3442 s : stats.values()) s.save();
    }
}
