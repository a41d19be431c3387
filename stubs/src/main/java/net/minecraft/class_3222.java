// Stand-in for the game's ServerPlayerEntity (intermediary class_3222): name, offline-mode uuid, stats, spawn point and chat.
package net.minecraft;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final String name;
    public boolean disconnected;
    public class_2338 spawnPoint;
    private final class_3442 stats;

    public class_3222(MinecraftServer server, class_3218 world, String name) throws IOException {
        super(world);
        field_13995 = server;
        this.name = name;
        // Always the offline-mode id; online-mode servers give the account's id instead.
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        stats = server.stats(uuid);
    }

    public boolean method_14239() { return disconnected; }

    public class_3442 method_14248() { return stats; }

    public class_2338 method_26280() { return spawnPoint; }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    /**
     * Printed to the server's output, not sent to the client.
     */
    public void method_43496(class_2561 text) { field_13995.out.println("[to " + name + "] " + text.getString()); }

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(name); }
}
