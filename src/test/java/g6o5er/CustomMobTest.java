/*
 * Checks how custom mob definitions, written as JSON under config/Ravents, become entities: base
 * type, stats, equipment, effects and tags, rider stacks and teams, ranged attack timing, on-hit
 * effects, death spawns, drops and scale. write() stores single-quoted JSON with the quotes
 * swapped to double quotes, always before the Host starts, so each file is read at startup. Tests
 * spawn mobs with console commands, advance ticks and read the Host entities listing, whose lines
 * begin with an 8-character short id. Where a live entity is needed, mob() looks it up in the
 * world instead.
 */
package g6o5er;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomMobTest {
    /**
     * Shared ranged definitions, reused by the attack tests: a bow skeleton with damage 7.5 and a
     * crossbow pillager with damage 6.
     */
    static final String BOW = "{'baseEntity':'minecraft:skeleton','damage':7.5,'hands':{'mainhand':{'item':'minecraft:bow'}}}";
    static final String XBOW = "{'baseEntity':'minecraft:pillager','damage':6,'hands':{'mainhand':{'item':'minecraft:crossbow'}}}";

    @TempDir
    Path dir;

    private void write(String file, String json) throws Exception {
        Path p = dir.resolve("config/Ravents/" + file + ".json");
        Files.createDirectories(p.getParent());
        Files.writeString(p, json.replace('\'', '"'));
    }

    /**
     * Turns the short id of the first matching listing line into the live entity by matching it
     * against the start of each world entity's method_5845 string; get() throws if none matches.
     */
    private static class_1308 mob(Host host, String... words) {
        String id = host.id(words);
        return (class_1308) host.world().entities.values().stream().filter(e -> e.method_5845().startsWith(id)).findFirst().get();
    }

    @Test
    void aDefinitionSetsTagsStatsItemsAndEffectsAndDropsRangedGoals() throws Exception {
        // The knight mixes valid and invalid entries: an unknown enchantment, an unknown item,
        // unused slot keys neck and other, and a helmet in the feet slot.
        write("knight", "{'baseEntity':'minecraft:skeleton','displayName':'Sir','health':30,'damage':5.5,'speed':0.3,"
                + "'effects':[{'id':'minecraft:speed','duration':100}],'armor':{'head':{'item':'minecraft:golden_helmet',"
                + "'enchantments':{'minecraft:protection':2,'minecraft:nope':1}},'chest':{'item':'minecraft:iron_chestplate'},"
                + "'legs':{'item':'minecraft:iron_leggings'},'feet':{'item':'minecraft:diamond_helmet'},'neck':{'item':'minecraft:iron_axe'}},"
                + "'hands':{'weapon':{'item':'minecraft:bow','enchantments':{'minecraft:power':3}},'mainhand':{'item':'air'},"
                + "'other':{'item':'minecraft:nope'},'offhand':{'item':'minecraft:shield'}}}");
        write("xbow", XBOW);
        try (Host host = Host.fabric(dir)) {
            host.run("ravents custom knight", "ravents custom xbow");
            // The weapon entry ends up in the main hand instead of the "air" mainhand, the unknown
            // enchantment and item and the neck and other keys leave no trace, feet keeps the
            // diamond helmet, and damage also appears as the rav_dmg:5.5 tag; substring(9) skips
            // the 8-character id and its space.
            assertEquals("minecraft:skeleton 0.0 0.0 0.0 hp 30.0/30.0 damage 5.5 speed 0.3 mainhand=minecraft:bow x1 minecraft:power/3"
                    + " offhand=minecraft:shield x1 feet=minecraft:diamond_helmet x1 legs=minecraft:iron_leggings x1"
                    + " chest=minecraft:iron_chestplate x1 head=minecraft:golden_helmet x1 minecraft:protection/2"
                    + " effect minecraft:speed/100 tags [ravents_mob_knight, ravents_custom_mob, rav_dmg:5.5]",
                    host.entities("ravents_mob_knight").get(0).substring(9));
            // Damage written as the integer 6 reads back as 6.0 in the tag.
            assertTrue(host.entities("ravents_mob_xbow").get(0).endsWith("crossbow x1 tags [ravents_mob_xbow, ravents_custom_mob, rav_dmg:6.0]"));
        }
    }

    @Test
    void ridersStackIntoOneTeam() throws Exception {
        // A three-level rider chain; broken has an unknown rider type in the middle, and ghost has
        // an unknown base type.
        write("tower_of_three_mobs", "{'baseEntity':'minecraft:pig','rider':{'baseEntity':'minecraft:zombie','rider':{'baseEntity':'minecraft:skeleton'}}}");
        write("broken", "{'baseEntity':'minecraft:spider','rider':{'baseEntity':'minecraft:nope','rider':{'baseEntity':'minecraft:skeleton'}}}");
        write("ghost", "{'baseEntity':'minecraft:nope'}");
        try (Host host = Host.fabric(dir)) {
            String out = host.run("ravents custom milton", "ravents custom tower_of_three_mobs", "ravents custom broken", "ravents custom ghost");
            // Only ghost fails as a whole; broken still spawns.
            assertTrue(out.contains("[error] No custom mob named ghost"), out);
            // Six tagged mobs: milton's spider and skeleton, the pig, zombie and skeleton of the
            // tower, and broken's spider alone.
            assertEquals(6, host.entities("ravents_mob_").size());
            String spider = host.id("ravents_mob_milton,"), pig = host.id("minecraft:pig");
            assertEquals(2, host.entities("team rav_milton").size());
            assertEquals(1, host.entities("minecraft:skeleton", "head=minecraft:golden_helmet x1", "mainhand=minecraft:bow x1", "riding " + spider).size());
            assertEquals(1, host.entities("riding " + host.id("minecraft:zombie", "riding " + pig)).size());
            // All three tower entities share one team whose name is cut to 16 characters,
            // rav_tower_of_thr.
            assertEquals(3, host.run("entities").lines().filter(l -> l.endsWith(" team rav_tower_of_thr")).count());
            // broken's spider carries no rider, because the chain stops at the unknown type.
            assertEquals(List.of(), host.entities("riding " + host.id("minecraft:spider", "team rav_broken")));
        }
    }

    @Test
    void bowAndCrossbowMobsDrawChargeAndShootWithTheirDamageTag() throws Exception {
        write("bowman", BOW);
        write("xbow", XBOW);
        try (Host host = Host.fabric(dir)) {
            host.run("join Steve", "op Steve", "execute as Steve run ravents custom bowman", "execute as Steve run ravents custom xbow",
                    "summon minecraft:skeleton 3 64 0");
            class_1308 bowman = mob(host, "ravents_mob_bowman"), xbow = mob(host, "ravents_mob_xbow"), plain = mob(host, "minecraft:skeleton 3.0");
            // A plain skeleton with a bow and an unrelated ravents_mob_x tag acts as a control for
            // the damage check at the end.
            plain.method_5780("ravents_mob_x");
            plain.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8102));
            // Arrow lines carry the owner's short id and the damage, so these patterns match the
            // shots of each custom mob at its configured damage.
            String bowShots = "owner " + host.id("ravents_mob_bowman") + " damage 7.5", xbowShots = "owner " + host.id("ravents_mob_xbow") + " damage 6.0";
            List<String> seen = new ArrayList<>();
            // Each row records the bowman's method_6115 flag, its arrow count, the crossbow's
            // charged flag and its shot count. The cumulative ticks are 27, 29, 31, 59, 61, 139,
            // 141, 199 and 201. At those steps the crossbow is charged by 29 and has fired by 31,
            // the bowman's first arrow lands between 59 and 61, and its second between 199 and
            // 201.
            for (int t : new int[] {27, 2, 2, 28, 2, 78, 2, 58, 2}) {
                host.run("tick " + t);
                seen.add(bowman.method_6115() + " " + host.entities(bowShots).size() + " " + xbow.method_6047().charged + " " + host.entities(xbowShots).size());
            }
            assertEquals(List.of("true 0 false 0", "true 0 true 0", "true 0 false 1", "true 0 true 1", "false 1 true 1",
                    "false 1 true 1", "false 1 false 2", "true 1 true 2", "false 2 true 2"), seen);
            // The control skeleton's arrows carry damage 3.0, so its ravents_mob_x tag gives it no
            // custom damage.
            assertEquals(2, host.entities("owner " + host.id("minecraft:skeleton 3.0") + " damage 3.0").size());
        }
    }

    @Test
    void onlySurvivalPlayersWithin20AreTargetedAndWithin15Shot() throws Exception {
        write("bowman", BOW);
        try (Host host = Host.fabric(dir)) {
            // Steve in creative and Alex in spectator stand beside the bowman, and survival Bob is
            // 20.1 blocks away, so none of them becomes its method_5968 target.
            host.run("ravents custom bowman", "join Steve", "join Alex", "join Bob", "gamemode creative Steve", "gamemode spectator Alex",
                    "tp Steve 0 0 0", "tp Alex 0 0 1", "tp Bob 20.1 0 0", "tick 70");
            class_1308 bowman = mob(host, "ravents_mob_bowman");
            assertEquals(null, bowman.method_5968());
            // At 15.9 blocks Bob is in range to be targeted but no arrow is fired; at 14.9 exactly
            // one arrow appears within 70 ticks.
            host.run("tp Bob 15.9 0 0", "tick 70");
            assertEquals(List.of(), host.entities("minecraft:arrow"));
            host.run("tp Bob 14.9 0 0", "tick 70");
            assertEquals(1, host.entities("minecraft:arrow").size());
        }
    }

    @Test
    void onlyACustomMobsHitOnAPlayerGivesItsEffects() throws Exception {
        write("stinger", "{'onHitEffects':[{'id':'minecraft:poison','duration':100}]}");
        try (Host host = Host.fabric(dir)) {
            host.run("join Steve", "summon minecraft:pig 5 64 5", "ravents custom stinger");
            String pig = host.id("minecraft:pig"), stinger = host.id("ravents_mob_stinger");
            // Damage with no source, damage by a plain pig, and the stinger hitting a non-player
            // all leave no effect on anyone.
            host.run("damage Steve 2", "damage Steve 2 by " + pig, "damage " + pig + " 1 by " + stinger);
            assertEquals(List.of(), host.entities("effect"));
            host.run("damage Steve 2 by " + stinger);
            assertEquals(1, host.entities("player Steve", "effect minecraft:poison/100").size());
        }
    }

    @Test
    void aDyingCustomMobSpawnsItsDeathMobsWhereItDied() throws Exception {
        try (Host host = Host.fabric(dir)) {
            // The built-in division_zombie spawns a division_skeleton exactly where it dies, here
            // 7 64 7.
            host.run("ravents custom division_zombie");
            host.run("tp " + host.id("minecraft:zombie") + " 7 64 7", "kill " + host.id("minecraft:zombie"));
            assertEquals(1, host.entities("minecraft:skeleton 7.0 64.0 7.0", "ravents_mob_division_skeleton").size());
        }
    }

    @Test
    void fabricDropsFollowTheDefinition() throws Exception {
        // picky clears vanilla drops, sets dropEquipment with a golden helmet, adds 2 to 4 bones,
        // a rotten flesh entry with chance 0.0 and an unknown item.
        write("picky", "{'clearVanillaDrops':true,'dropEquipment':true,'armor':{'head':{'item':'minecraft:golden_helmet'}},'drops':["
                + "{'item':'minecraft:bone','min':2,'max':4},{'item':'minecraft:rotten_flesh','chance':0.0},{'item':'minecraft:nope'}]}");
        try (Host host = Host.fabric(dir)) {
            for (String name : List.of("picky", "picky", "picky", "picky", "picky", "division_zombie")) {
                host.run("ravents custom " + name);
                host.run("kill " + host.id("ravents_mob_" + name + ","));
            }
            List<String> bones = host.entities("stack minecraft:bone x");
            // Eleven item entities: five bone stacks, one per picky kill, and six single rotten
            // flesh stacks.
            assertEquals(List.of(11, 6, 5), List.of(host.entities("minecraft:item").size(),
                    host.entities("stack minecraft:rotten_flesh x1").size(), bones.size()));
            // Every bone stack holds 2, 3 or 4, the min..max range.
            bones.forEach(l -> assertTrue(l.matches(".* x[234]"), l));
        }
    }

    @Test
    void aNoDropRaidMobLeavesNothingAndOnlyTheRaidSpawnsItsDeathMobs() throws Exception {
        // looter would drop its helmet and a bone and spawn a division_skeleton on death, but the
        // raid lists it with noDrop.
        write("looter", "{'dropEquipment':true,'armor':{'head':{'item':'minecraft:golden_helmet'}},'drops':[{'item':'minecraft:bone'}],"
                + "'spawnOnDeath':[{'mobId':'division_skeleton'}]}");
        write("raids/Loot", "{'waves':[{'mobs':[{'mobId':'looter','noDrop':true}]}]}");
        // The same outcome is required under each of the three loaders.
        for (String loader : List.of("fabric", "forge", "neoforge")) {
            try (Host host = new Host(loader, dir)) {
                // 70 ticks cover the 40-tick start delay, so the wave is present.
                host.run("join Steve", "ravents raids Loot Steve", "tick 70");
                host.run("kill " + host.id("ravents_mob_looter"));
                // noDrop removes every drop, equipment included.
                assertEquals(List.of(), host.entities("minecraft:item"), loader);
                // Exactly one division_skeleton exists and it carries the raid tag, so the death
                // spawn happens once, through the raid.
                assertEquals(1, host.entities("ravents_mob_division_skeleton", "ravents_raid_mob").size(), loader);
                assertEquals(1, host.entities("ravents_mob_division_skeleton").size(), loader);
            }
        }
    }

    @Test
    void aScaleAndItsRidersScaleAreAppliedThroughPehkui() throws Exception {
        // giant sets no baseEntity and lists as a zombie; its skeleton rider is scaled by its own
        // value.
        write("giant", "{'scale':2.5,'rider':{'baseEntity':'minecraft:skeleton','scale':3.0}}");
        try (Host host = Host.fabric(dir)) {
            host.run("ravents custom giant", "ravents custom milton");
            assertEquals(1, host.entities("minecraft:zombie", " scale 2.5 ").size());
            assertEquals(1, host.entities("minecraft:skeleton", " scale 3.0 ", "riding").size());
            // milton defines no scale, so none of its lines mentions one.
            assertTrue(host.entities("milton").stream().noneMatch(l -> l.contains("scale")));
        }
    }
}
