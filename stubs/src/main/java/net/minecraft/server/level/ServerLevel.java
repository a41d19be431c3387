// Stand-in for the game's ServerLevel (SRG and Mojang name of class_3218); the host's level is one of these.
package net.minecraft.server.level;

import java.nio.file.Path;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class ServerLevel extends class_3218 {
    public ServerLevel(MinecraftServer server, Path dataDir) { super(server, dataDir); }
}
