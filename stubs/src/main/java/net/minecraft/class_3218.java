// Stand-in for the game's ServerWorld (intermediary class_3218): the server's level with scoreboard, saved states, structures and points of interest.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public final MinecraftServer server;
    private final class_2995 scoreboard = new class_2995();
    private final class_26 states;
    private final class_4153 pointsOfInterest = new class_4153();
    private final class_5138 structures = new class_5138();

    public class_3218(MinecraftServer server, Path dataDir) {
        this.server = server;
        states = new class_26(dataDir);
    }

    public class_2995 method_14170() { return scoreboard; }

    public class_1297 method_14190(UUID uuid) { return entities.get(uuid); }

    public class_26 method_17983() { return states; }

    public class_4153 method_19494() { return pointsOfInterest; }

    public class_5138 method_27056() { return structures; }

    public Iterable<class_1297> method_27909() { return new ArrayList<>(entities.values()); }

    /** Adds the entity and each of its riders. */
    public void method_30771(class_1297 entity) {
        method_8649(entity);
        for (class_1297 rider : new ArrayList<>(entity.method_5685())) method_30771(rider);
    }
}
