/*
 * Starts the mod under forge and neoforge and checks that a custom mob's configured drops appear
 * once, at its death spot, while a plain pig keeps its vanilla drop and a player kill is counted.
 * killAGuard writes a guard definition, spawns it, a pig and a Division raid, kills both mobs and
 * compares the item entities.
 */
package g6o5er;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoaderDropsTest {
    @TempDir
    Path dir;

    private void killAGuard(String loader) throws Exception {
        Path p = Files.createDirectories(dir.resolve("config/Ravents")).resolve("guard.json");
        Files.writeString(p, ("{'clearVanillaDrops':true,'dropEquipment':false,'armor':{'head':{'item':'minecraft:golden_helmet'}},"
                + "'hands':{'mainhand':{'item':'minecraft:iron_sword'}},'drops':[{'item':'minecraft:iron_sword','chance':0.0},"
                + "{'item':'minecraft:bone','min':2,'max':2}]}").replace('\'', '"'));
        try (Host host = new Host(loader, dir)) {
            String out = host.run("join Steve", "op Steve", "summon minecraft:pig 9 64 9", "execute as Steve run ravents custom guard",
                    "ravents raids Division Steve");
            assertTrue(out.contains("[feedback] Spawned guard") && out.contains("[feedback] Raid Division started"), out);
            String guard = host.id("ravents_mob_guard");
            // Steve kills the guard, so it counts as a mob kill; the pig killed by command does
            // not, hence "Mobs killed: 1".
            out = host.run("tp " + guard + " 3.2 64 -1.7", "damage " + guard + " 100 by Steve", "kill " + host.id("minecraft:pig"),
                    "ravents stats Steve");
            assertTrue(out.contains("[feedback] Mobs killed: 1"), out);
            // Only one bone stack of 2: no sword and no helmet. It sits at the centre of the
            // guard's block (3.2, -1.7 gives 3.5 64.5 -1.5), while the porkchop lies at the pig's
            // spot.
            assertEquals(List.of("minecraft:item 3.5 64.5 -1.5 stack minecraft:bone x2", "minecraft:item 9.0 64.0 9.0 stack minecraft:porkchop x1"),
                    host.entities("minecraft:item").stream().map(l -> l.substring(9)).toList());
        }
    }

    @Test
    void forgeStartsTheModAndHandlesDropsOnce() throws Exception {
        killAGuard("forge");
    }

    @Test
    void neoForgeStartsTheModAndHandlesDropsOnce() throws Exception {
        killAGuard("neoforge");
    }
}
