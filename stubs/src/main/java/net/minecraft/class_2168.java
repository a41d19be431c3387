// Stand-in for the game's ServerCommandSource (intermediary class_2168): the console (permission 4) or a player.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    @Override
    public boolean method_9259(int level) { return (player == null || server.ops.contains(player.name) ? 4 : 0) >= level; }

    public class_3222 method_44023() { return player; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer method_9211() { return server; }

    public class_3218 method_9225() { return player != null ? player.method_51469() : server.method_3847(class_1937.field_25179); }

    public void method_9213(class_2561 text) { server.out.println("[error] " + text.getString()); }

    /**
     * broadcastToOps is ignored here, unlike the game.
     */
    public void method_9226(Supplier<class_2561> text, boolean broadcastToOps) { server.out.println("[feedback] " + text.get().getString()); }
}
