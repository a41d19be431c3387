/*
 * Builds and loads the mod's JSON-defined mobs, raids and events from a folder under the platform
 * config directory. loadAll is the entry point. It reads the global settings into the
 * RaventsConfig singleton. When no settings file exists yet, it first writes the folder layout,
 * default and example definitions, and a settings file. It then fills the three public maps from
 * every *.json file in the config folder (mobs), its raids folder and its events folder, keying
 * each entry by file name.
 */
package g6o5er.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.architectury.platform.Platform;

import g6o5er.Ravents;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConfigLoader {
    /**
     * Shared by every read and write; pretty printing affects only the files written here, and
     * reading accepts compact or indented JSON alike.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    
    /**
     * Mob definitions keyed by file name minus .json; loadMobs clears and refills it, so a reload
     * drops entries whose files were removed.
     */
    public static final Map<String, MobDefinition> MOBS = new HashMap<>();
    /**
     * Keyed the same way, filled by loadRaids from the raids subfolder.
     */
    public static final Map<String, RaidDefinition> RAIDS = new HashMap<>();
    /**
     * Keyed the same way, filled by loadEvents from the events subfolder.
     */
    public static final Map<String, EventDefinition> EVENTS = new HashMap<>();
    
    /**
     * Mob files sit directly in this folder, next to the raids, events and example subfolders.
     */
    public static Path getConfigDir() {
        return Platform.getConfigFolder().resolve("Ravents");
    }
    
    /**
     * The settings file lies beside the Ravents folder, not inside it, so its presence is checked
     * apart from that folder.
     */
    public static Path getSettingsPath() {
        return Platform.getConfigFolder().resolve("Ravents_settings.json");
    }
    
    public static void loadAll() {
        Path settingsPath = getSettingsPath();
        // Must be read before anything is written: the settings file's absence is what marks a
        // first run, and that file is created further down.
        boolean isFirstTime = !Files.exists(settingsPath);
        
        // On a first run the file is absent, so loadSettings does nothing and the singleton keeps
        // its field defaults.
        loadSettings();
        
        // Default and example files are only written when no settings file exists yet
        if (isFirstTime) {
            Path configDir = getConfigDir();
            Path raidsDir = configDir.resolve("raids");
            Path eventsDir = configDir.resolve("events");
            Path exampleDir = configDir.resolve("example");
            
            // Folders and default files are created before the loaders run, so the fresh defaults
            // are picked up in this same call.
            createDefaultStructure(configDir, raidsDir, eventsDir, exampleDir);
            
            try {
                // Writes a fresh RaventsConfig, so the file holds the field defaults. If this
                // write fails, the next start counts as a first run again, and the default files
                // written earlier are left alone because each is only written when missing.
                Files.writeString(settingsPath, GSON.toJson(new RaventsConfig()));
            } catch (IOException e) {
                Ravents.LOGGER.error("Failed to write settings", e);
            }
            
            loadMobs(configDir);
            loadRaids(raidsDir);
            loadEvents(eventsDir);
        } else {
            Path configDir = getConfigDir();
            // With settings present but the folder gone, nothing is recreated and no loader runs.
            if (Files.exists(configDir)) {
                loadMobs(configDir);
                loadRaids(configDir.resolve("raids"));
                loadEvents(configDir.resolve("events"));
            }
        }
        
        Ravents.LOGGER.info("[Ravents] Loaded {} mobs, {} raids, {} events",
            MOBS.size(), RAIDS.size(), EVENTS.size());
    }
    
    /**
     * createDirectories does nothing for an existing folder, and each file is written only if
     * absent, so edited files are kept. One try covers every step, so the first IOException skips
     * everything after it.
     */
    private static void createDefaultStructure(Path configDir, Path raidsDir, Path eventsDir, Path exampleDir) {
        try {
            Files.createDirectories(configDir);
            Files.createDirectories(raidsDir);
            Files.createDirectories(eventsDir);
            Files.createDirectories(exampleDir);
            
            // No loader in this class reads the example subfolder, so these files are never loaded
            // as content.
            createExampleFiles(exampleDir);
            
            // Written at the folder's top level, where loadMobs looks, and loaded under the key
            // milton.
            if (!Files.exists(configDir.resolve("milton.json"))) {
                Files.writeString(configDir.resolve("milton.json"), GSON.toJson(createDefaultMilton()));
            }
            
            // Its waves name division_zombie, written by createDivisionMobsIfNeeded during
            // loadMobs, and milton from the file above.
            if (!Files.exists(raidsDir.resolve("Division.json"))) {
                Files.writeString(raidsDir.resolve("Division.json"), GSON.toJson(createDefaultDivision()));
            }
            
            // The id set inside is replaced on load by the file name, so this event is keyed
            // spawn_milton, not spawn_division_zombie.
            if (!Files.exists(eventsDir.resolve("spawn_milton.json"))) {
                Files.writeString(eventsDir.resolve("spawn_milton.json"), GSON.toJson(createDefaultSpawnMilton()));
            }
        } catch (IOException e) {
            Ravents.LOGGER.error("Failed to create default structure", e);
        }
    }
    
    /**
     * Same write-if-missing rule as the defaults; an IOException propagates to
     * createDefaultStructure, which logs it and skips the rest.
     */
    private static void createExampleFiles(Path exampleDir) throws IOException {
        Path mobExample = exampleDir.resolve("custom_mob_example.json");
        if (!Files.exists(mobExample)) {
            Files.writeString(mobExample, GSON.toJson(createMobExample()));
        }
        
        Path raidExample = exampleDir.resolve("raid_example.json");
        if (!Files.exists(raidExample)) {
            Files.writeString(raidExample, GSON.toJson(createRaidExample()));
        }
        
        Path eventExample = exampleDir.resolve("event_example.json");
        if (!Files.exists(eventExample)) {
            Files.writeString(eventExample, GSON.toJson(createEventExample()));
        }
    }
    
    /**
     * Sets every top-level field except effects, so the written file shows the JSON shape of
     * equipment, on-hit effects, drops, spawn-on-death entries and riders.
     */
    private static MobDefinition createMobExample() {
        MobDefinition m = new MobDefinition();
        m.id = "example_boss";
        m.displayName = "Example Boss";
        m.baseEntity = "minecraft:zombie";
        m.health = 200.0;
        m.damage = 15.0;
        m.speed = 0.35;
        m.scale = 2.0;
        m.clearVanillaDrops = true;
        m.dropEquipment = false;
        
        m.armor.put("head", createItem("minecraft:netherite_helmet"));
        
        m.hands.put("mainhand", createItem("minecraft:netherite_sword"));
        
        MobDefinition.EffectData poison = new MobDefinition.EffectData();
        poison.id = "minecraft:poison";
        poison.duration = 100;
        poison.amplifier = 1;
        m.onHitEffects.add(poison);
        
        MobDefinition.DropData diamond = new MobDefinition.DropData();
        diamond.item = "minecraft:diamond";
        diamond.min = 5;
        diamond.max = 10;
        diamond.chance = 1.0f;
        m.drops.add(diamond);
        
        MobDefinition.SpawnOnDeath phase2 = new MobDefinition.SpawnOnDeath();
        phase2.mobId = "example_boss_phase2";
        phase2.count = 1;
        m.spawnOnDeath.add(phase2);
        
        // Chained through rider: the boss's rider is middleRider, whose rider is topRider, so the
        // JSON nests two levels deep. Neither rider gets an id, so both keep the default.
        MobDefinition topRider = new MobDefinition();
        topRider.baseEntity = "minecraft:skeleton";
        topRider.displayName = "Top Rider";
        topRider.health = 30.0;
        topRider.armor.put("head", createItem("minecraft:diamond_helmet"));
        topRider.hands.put("mainhand", createItem("minecraft:bow"));
        topRider.dropEquipment = false;
        
        MobDefinition middleRider = new MobDefinition();
        middleRider.baseEntity = "minecraft:zombie";
        middleRider.displayName = "Middle Rider";
        middleRider.health = 40.0;
        middleRider.dropEquipment = false;
        middleRider.rider = topRider;
        
        m.rider = middleRider;
        
        return m;
    }
    
    /**
     * Sets every field of TriggerData with a sample value, so the generated file lists each
     * trigger key.
     */
    private static RaidDefinition createRaidExample() {
        RaidDefinition r = new RaidDefinition();
        r.id = "example_raid";
        r.displayName = "Example Boss Rush";
        r.singleUse = false;
        r.spawnDistance = 8.0;
        
        r.trigger.requiredItems.add(new RaidDefinition.TriggerItem("minecraft:shield", 1, true));
        r.trigger.requiredItems.add(new RaidDefinition.TriggerItem("minecraft:iron_sword", 1, false));
        
        r.trigger.mobKillsTotal = 10;
        r.trigger.mobKillsSpecific.add(new RaidDefinition.TriggerSpecific("minecraft:zombie", 5, true));
        r.trigger.mobKillsSpecific.add(new RaidDefinition.TriggerSpecific("minecraft:skeleton", 5, false));
        
        r.trigger.blocksBrokenTotal = 50;
        r.trigger.blocksBrokenSpecific.add(new RaidDefinition.TriggerSpecific("minecraft:stone", 20, true));
        r.trigger.blocksBrokenSpecific.add(new RaidDefinition.TriggerSpecific("minecraft:oak_log", 10, false));
        
        r.trigger.blocksPlacedTotal = 20;
        r.trigger.blocksPlacedSpecific.add(new RaidDefinition.TriggerSpecific("minecraft:dirt", 10, false));
        
        r.trigger.blocksUsedTotal = 10;
        r.trigger.blocksUsedSpecific.add(new RaidDefinition.TriggerSpecific("minecraft:chest", 3, true));
        r.trigger.blocksUsedSpecific.add(new RaidDefinition.TriggerSpecific("minecraft:crafting_table", 5, false));
        
        r.trigger.itemsUsed = 5;
        r.trigger.itemsUsedSpecific.add(new RaidDefinition.TriggerSpecific("minecraft:bow", 3, true));
        r.trigger.itemsUsedSpecific.add(new RaidDefinition.TriggerSpecific("minecraft:crossbow", 3, false));
        
        r.trigger.jumps = 100;
        r.trigger.sit = 20;
        r.trigger.distanceWalked = 500;
        r.trigger.daysPlayed = 3;
        r.trigger.experienceLevels = 5;
        
        r.trigger.coordinateReached.add(new RaidDefinition.CoordinateEntry("y", 60.0, true));
        r.trigger.coordinateReached.add(new RaidDefinition.CoordinateEntry("y", -30.0, false));
        
        r.trigger.visitedDimension.add("minecraft:overworld");
        r.trigger.visitedBiome.add("minecraft:plains");
        r.trigger.visitedStructure.add("minecraft:village_plains");
        r.trigger.visitedPOI.add("minecraft:weaponsmith");
        
        r.trigger.nearSpawnpoint = 20;
        
        // Waves are stored in list order.
        RaidDefinition.WaveData w1 = new RaidDefinition.WaveData();
        w1.mobs.add(new RaidDefinition.WaveMob("example_boss", 2, true));
        r.waves.add(w1);
        
        RaidDefinition.WaveData w2 = new RaidDefinition.WaveData();
        w2.mobs.add(new RaidDefinition.WaveMob("example_boss", 1, false));
        r.waves.add(w2);
        
        r.rewards.items.put("minecraft:diamond", 5);
        r.rewards.items.put("minecraft:emerald", 10);
        r.rewards.experience = 500;
        
        return r;
    }
    
    /**
     * Shows both spawn types used in this class, replace and cloning, each with the wildcard biome
     * list and the overworld only.
     */
    private static EventDefinition createEventExample() {
        EventDefinition e = new EventDefinition();
        e.id = "example_event";
        e.displayName = "Example Spawn Event";
        
        EventDefinition.SpawnData replaceSpawn = new EventDefinition.SpawnData();
        replaceSpawn.type = "replace";
        replaceSpawn.targetEntity = "minecraft:zombie";
        replaceSpawn.mobId = "example_boss";
        replaceSpawn.biomes = Collections.singletonList("*");
        replaceSpawn.dimensions = Collections.singletonList("minecraft:overworld");
        e.spawns.add(replaceSpawn);
        EventDefinition.SpawnData cloningSpawn = new EventDefinition.SpawnData();
        cloningSpawn.type = "cloning";
        cloningSpawn.targetEntity = "minecraft:skeleton";
        cloningSpawn.mobId = "example_boss";
        cloningSpawn.biomes = Collections.singletonList("*");
        cloningSpawn.dimensions = Collections.singletonList("minecraft:overworld");
        e.spawns.add(cloningSpawn);
        
        return e;
    }
    
    /**
     * The rider lives only inside milton.json; loadMobs puts top-level definitions into MOBS, so
     * milton_rider is never a key there.
     */
    private static MobDefinition createDefaultMilton() {
        MobDefinition m = new MobDefinition();
        m.id = "milton";
        m.displayName = "Milton";
        m.baseEntity = "minecraft:spider";
        m.health = 24.0;
        m.damage = 3.0;
        
        MobDefinition rider = new MobDefinition();
        rider.id = "milton_rider";
        rider.baseEntity = "minecraft:skeleton";
        rider.displayName = "Milton Rider";
        rider.health = 20.0;
        rider.damage = 4.0;
        
        rider.armor.put("head", createItem("minecraft:golden_helmet"));
        rider.hands.put("mainhand", createItem("minecraft:bow"));
        
        m.rider = rider;
        return m;
    }
    
    /**
     * singleUse is true here, unlike the example raid. The trigger lists four iron items and
     * daysPlayed 4. Rewards hold 7 iron ingots, and experience keeps its default 0.
     */
    private static RaidDefinition createDefaultDivision() {
        RaidDefinition r = new RaidDefinition();
        r.id = "Division";
        r.displayName = "Division Raid";
        r.singleUse = true;
        r.spawnDistance = 5.0;
        
        r.trigger.requiredItems.add(new RaidDefinition.TriggerItem("minecraft:iron_axe", 1, true));
        r.trigger.requiredItems.add(new RaidDefinition.TriggerItem("minecraft:iron_pickaxe", 1, false));
        r.trigger.requiredItems.add(new RaidDefinition.TriggerItem("minecraft:iron_chestplate", 1, true));
        r.trigger.requiredItems.add(new RaidDefinition.TriggerItem("minecraft:iron_leggings", 1, false));
        r.trigger.daysPlayed = 4;
        
        RaidDefinition.WaveData w1 = new RaidDefinition.WaveData();
        w1.mobs.add(new RaidDefinition.WaveMob("division_zombie", 4, true));
        r.waves.add(w1);
        
        RaidDefinition.WaveData w2 = new RaidDefinition.WaveData();
        w2.mobs.add(new RaidDefinition.WaveMob("milton", 2, false));
        r.waves.add(w2);
        
        r.rewards.items.put("minecraft:iron_ingot", 7);
        return r;
    }
    
    private static EventDefinition createDefaultSpawnMilton() {
        EventDefinition e = new EventDefinition();
        e.id = "spawn_division_zombie";
        e.displayName = "Division Zombie Replacer";
        
        EventDefinition.SpawnData s = new EventDefinition.SpawnData();
        s.type = "replace";
        s.targetEntity = "minecraft:zombie";
        s.mobId = "division_zombie";
        s.biomes = Collections.singletonList("*");
        s.dimensions = Collections.singletonList("minecraft:overworld");
        
        e.spawns.add(s);
        return e;
    }

    /**
     * Lists only direct children matching *.json, so subfolders are never read as mobs. Clearing
     * first makes a reload drop removed files; a missing folder leaves the map empty.
     */
    private static void loadMobs(Path configDir) {
        MOBS.clear();
        if (!Files.exists(configDir)) return;
        
        // Must come before the listing so freshly written division files are read in this pass. It
        // runs on every load, so deleting those files only lasts until the next load.
        createDivisionMobsIfNeeded(configDir);
        
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(configDir, "*.json")) {
            for (Path path : stream) {
                try {
                    MobDefinition def = GSON.fromJson(Files.readString(path), MobDefinition.class);
                    if (def != null) {
                        // The file name wins over any id in the JSON: milton.json is keyed milton.
                        // replace strips every occurrence of .json, not only the suffix.
                        def.id = path.getFileName().toString().replace(".json", "");
                        MOBS.put(def.id, def);
                    }
                } catch (Exception e) {
                    // Catching per file means one malformed file is logged and skipped while the
                    // rest still load. An empty file parses to null and is skipped without a log.
                    Ravents.LOGGER.error("Failed to load mob: {}", path, e);
                }
            }
        } catch (IOException e) {
            // Only a failure opening the folder lands here; the map then stays empty.
            Ravents.LOGGER.error("Failed to list mobs", e);
        }
    }
    
    /**
     * Writes the division zombie and skeleton if their files are missing; the zombie's
     * spawnOnDeath names division_skeleton. Both writes share one try, so a failure on the first
     * skips the second.
     */
    private static void createDivisionMobsIfNeeded(Path configDir) {
        try {
            Path zPath = configDir.resolve("division_zombie.json");
            if (!Files.exists(zPath)) {
                MobDefinition z = new MobDefinition();
                z.id = "division_zombie";
                z.displayName = "Cursed Zombie";
                z.baseEntity = "minecraft:zombie";
                z.health = 20.0;
                z.damage = 3.0;
                z.armor.put("head", createItem("minecraft:golden_helmet"));
                z.clearVanillaDrops = false;
                z.dropEquipment = false;
                
                MobDefinition.SpawnOnDeath sod = new MobDefinition.SpawnOnDeath();
                sod.mobId = "division_skeleton";
                sod.count = 1;
                z.spawnOnDeath.add(sod);
                
                Files.writeString(zPath, GSON.toJson(z));
            }
            
            Path sPath = configDir.resolve("division_skeleton.json");
            if (!Files.exists(sPath)) {
                MobDefinition s = new MobDefinition();
                s.id = "division_skeleton";
                s.displayName = "Risen Skeleton";
                s.baseEntity = "minecraft:skeleton";
                s.health = 20.0;
                s.damage = 3.0;
                // The hand slot holds minecraft:air explicitly instead of being left out of the
                // map.
                s.hands.put("mainhand", createItem("minecraft:air"));
                s.clearVanillaDrops = false;
                s.dropEquipment = false;
                Files.writeString(sPath, GSON.toJson(s));
            }
        } catch (IOException e) {
            Ravents.LOGGER.error("Failed to create division mobs", e);
        }
    }

    /**
     * Same procedure as loadMobs for the raids folder, with no default-file creation;
     * Division.json is keyed Division.
     */
    private static void loadRaids(Path raidsDir) {
        RAIDS.clear();
        if (!Files.exists(raidsDir)) return;
        
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(raidsDir, "*.json")) {
            for (Path path : stream) {
                try {
                    RaidDefinition def = GSON.fromJson(Files.readString(path), RaidDefinition.class);
                    if (def != null) {
                        def.id = path.getFileName().toString().replace(".json", "");
                        RAIDS.put(def.id, def);
                    }
                } catch (Exception e) {
                    Ravents.LOGGER.error("Failed to load raid: {}", path, e);
                }
            }
        } catch (IOException e) {
            Ravents.LOGGER.error("Failed to list raids", e);
        }
    }

    /**
     * Same procedure for the events folder.
     */
    private static void loadEvents(Path eventsDir) {
        EVENTS.clear();
        if (!Files.exists(eventsDir)) return;
        
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(eventsDir, "*.json")) {
            for (Path path : stream) {
                try {
                    EventDefinition def = GSON.fromJson(Files.readString(path), EventDefinition.class);
                    if (def != null) {
                        def.id = path.getFileName().toString().replace(".json", "");
                        EVENTS.put(def.id, def);
                    }
                } catch (Exception e) {
                    Ravents.LOGGER.error("Failed to load event: {}", path, e);
                }
            }
        } catch (IOException e) {
            Ravents.LOGGER.error("Failed to list events", e);
        }
    }

    /**
     * Bare item id with an empty enchantment map, the form every default armor and hand slot uses.
     */
    private static MobDefinition.ItemData createItem(String itemId) {
        MobDefinition.ItemData data = new MobDefinition.ItemData();
        data.item = itemId;
        return data;
    }

    /**
     * Copies the four flags into the existing singleton instead of replacing it, so code already
     * holding RaventsConfig.get() sees the new values. Keys missing from the file take the loaded
     * object's field defaults: a file without nametagEnabled sets it to false.
     */
    private static void loadSettings() {
        Path settingsPath = getSettingsPath();
        try {
            if (Files.exists(settingsPath)) {
                RaventsConfig loaded = GSON.fromJson(Files.readString(settingsPath), RaventsConfig.class);
                if (loaded != null) {
                    RaventsConfig.get().raidBossBarEnabled = loaded.raidBossBarEnabled;
                    RaventsConfig.get().raidNameOnBarEnabled = loaded.raidNameOnBarEnabled;
                    RaventsConfig.get().raidGlowEffectEnabled = loaded.raidGlowEffectEnabled;
                    RaventsConfig.get().nametagEnabled = loaded.nametagEnabled;
                }
            }
        } catch (Exception e) {
            // Any read or parse failure leaves the singleton's current values untouched.
            Ravents.LOGGER.error("Failed to load settings", e);
        }
    }
}
