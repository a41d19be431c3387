// Stand-in for the dedicated server's entry: loads the mod as --loader does, starts the server and reads console lines until stop.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import dev.architectury.event.Event;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.platform.Platform;
import dev.architectury.utils.value.IntValue;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_4156;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import virtuoel.pehkui.api.ScaleTypes;

public final class Main {
    private static final String[] SLOTS = {"mainhand", "offhand", "feet", "legs", "chest", "head"};

    public static void main(String[] args) throws Exception {
        String loader = "fabric";
        Path gameDir = Path.of("run");
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--loader")) loader = args[i + 1];
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        MinecraftServer server = start(loader, gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; server.running && (line = in.readLine()) != null; ) run(server, line);
        if (server.running) run(server, "stop");
    }

    /** From a clean host state: loads the mods the loader finds, registers commands and fires SERVER_STARTED. */
    public static MinecraftServer start(String loader, Path gameDir) throws Exception {
        Event.clearAll();
        class_2561.LANG.clear();
        class_3213.ALL.clear();
        MinecraftForge.EVENT_BUS = net.minecraftforge.eventbus.api.IEventBus.create();
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        MinecraftServer server = new MinecraftServer(gameDir, loader);
        String descriptor = switch (loader) {
            case "fabric" -> "fabric.mod.json";
            case "forge" -> "META-INF/mods.toml";
            case "neoforge" -> "META-INF/neoforge.mods.toml";
            default -> throw new IllegalArgumentException("Unknown loader " + loader);
        };
        ClassLoader classes = Main.class.getClassLoader();
        List<URL> found = Collections.list(classes.getResources(descriptor));
        Set<String> mods = new LinkedHashSet<>();
        for (URL url : found) {
            if (loader.equals("fabric")) {
                mods.add(JsonParser.parseString(read(url)).getAsJsonObject().get("id").getAsString());
            } else {
                // Every modId match anywhere in the file is taken as a mod, including those in
                // dependency tables, whereas Forge and NeoForge read mod ids from the [[mods]]
                // entries alone.
                for (Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(read(url)); m.find(); ) mods.add(m.group(1));
            }
        }
        Platform.setUp(gameDir, mods);
        for (String mod : mods) {
            URL lang = classes.getResource("assets/" + mod + "/lang/en_us.json");
            if (lang == null) continue;
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(read(lang)).getAsJsonObject().entrySet()) class_2561.LANG.put(e.getKey(), e.getValue().getAsString());
        }
        for (URL url : found) {
            if (loader.equals("fabric")) {
                JsonObject entrypoints = JsonParser.parseString(read(url)).getAsJsonObject().getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has("main")) continue;
                // Only "main" entrypoints run, and each must be a plain class-name string. Fabric
                // Loader on a dedicated server also runs "server" entrypoints and accepts entries
                // written as objects with an adapter.
                for (JsonElement c : entrypoints.getAsJsonArray("main")) ((ModInitializer) classes.loadClass(c.getAsString()).getConstructor().newInstance()).onInitialize();
                continue;
            }
            for (Class<?> c : classesBeside(url, descriptor)) {
                if (loader.equals("forge")) {
                    Mod mod = c.getAnnotation(Mod.class);
                    if (mod != null && mods.contains(mod.value())) {
                        FMLJavaModLoadingContext.begin();
                        c.getConstructor().newInstance();
                    }
                    Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
                    // Only FORGE-bus subscribers are registered. Forge also registers MOD-bus
                    // subscribers on the mod's event bus.
                    if (subscriber != null && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE) MinecraftForge.EVENT_BUS.register(c);
                } else {
                    net.neoforged.fml.common.Mod mod = c.getAnnotation(net.neoforged.fml.common.Mod.class);
                    // Only a constructor taking exactly one IEventBus is used. NeoForge also
                    // accepts constructors with no arguments or with ModContainer and Dist, and it
                    // registers @EventBusSubscriber classes, which are skipped here.
                    if (mod != null && mods.contains(mod.value())) c.getConstructor(IEventBus.class).newInstance(BusBuilder.builder().build());
                }
            }
        }
        CommandRegistrationEvent.EVENT.invoker().register(server.dispatcher, new class_7157(), class_2170.class_5364.DEDICATED);
        // SERVER_STARTED is the only lifecycle event fired while starting. The game first fires
        // Architectury's SERVER_BEFORE_START and SERVER_STARTING.
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server);
        server.out.println("Done: " + loader + " server with " + mods + " in " + gameDir);
        return server;
    }

    private static String read(URL url) throws IOException {
        try (var in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Every class in the folder or jar that holds the descriptor. */
    private static List<Class<?>> classesBeside(URL descriptor, String name) throws Exception {
        URI uri = descriptor.toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
            }
        }
        Path root = Path.of(uri);
        for (String ignored : name.split("/")) root = root.getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class") && !f.endsWith("module-info.class"))::iterator) {
                String cls = root.relativize(p).toString().replace(p.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(cls.substring(0, cls.length() - ".class".length()), false, Main.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** One console line: the host's own commands, else the command dispatcher as the console. */
    public static void run(MinecraftServer server, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        String[] a = command.trim().split(" +");
        PrintStream out = server.out;
        class_3218 world = server.method_3847(class_1937.field_25179);
        try {
            switch (a[0]) {
                case "op" -> {
                    server.ops.add(a[1]);
                    out.println("Made " + a[1] + " a server operator");
                }
                case "tp" -> entity(server, a[1]).method_5859(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                case "give" -> player(server, a[1]).method_31548().method_7394(new class_1799(find(class_7923.field_41178, a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1));
                case "summon" -> {
                    class_1297 e = find(class_7923.field_41177, a[1]).method_5883(world);
                    if (e == null) throw new IllegalArgumentException("Can't summon " + a[1]);
                    e.method_5814(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                    out.println(world.method_8649(e) ? "Summoned " + describe(e) : "Unable to summon entity");
                }
                case "kill" -> ((LivingEntity) entity(server, a[1])).damage(new class_1282(null), Float.MAX_VALUE);
                case "damage" -> ((LivingEntity) entity(server, a[1])).damage(new class_1282(a.length > 4 ? entity(server, a[4]) : null), Float.parseFloat(a[2]));
                // The amount in a[2] is always added, whatever a[1] says. So "time set 1000" adds
                // 1000 here, where the game's time set assigns the time.
                case "time" -> world.time += Long.parseLong(a[2]);
                // This always adds levels, so "experience add p 5" raises the level by 5. The game
                // adds points unless "levels" follows the amount.
                case "experience" -> player(server, a[2]).field_7520 += Integer.parseInt(a[3]);
                // Any text is stored as the game mode. The game accepts only survival, creative,
                // adventure and spectator.
                case "gamemode" -> player(server, a[2]).gameMode = a[1];
                case "setblock" -> world.blocks.put(pos(a, 1), find(class_7923.field_41175, a[4]).state);
                case "list" -> out.println("There are " + server.method_3760().method_14571().size() + " players online: "
                        + String.join(", ", server.method_3760().method_14571().stream().map(p -> p.name).toList()));
                case "save-all" -> {
                    server.save();
                    out.println("Saved the game");
                }
                case "stop" -> {
                    out.println("Stopping the server");
                    // SERVER_STOPPING fires but SERVER_STOPPED does not, where the game fires
                    // SERVER_STOPPED once shutdown ends.
                    LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(server);
                    server.save();
                    server.running = false;
                }
                case "join" -> {
                    if (server.method_3760().getPlayer(a[1]) != null) throw new IllegalArgumentException(a[1] + " is already online");
                    class_3222 p = new class_3222(server, world, a[1]);
                    p.method_5814(0.5, 64, 0.5);
                    server.method_3760().method_14571().add(p);
                    world.entities.put(p.method_5667(), p);
                    out.println(a[1] + " joined the game");
                    PlayerEvent.PLAYER_JOIN.invoker().join(p);
                }
                case "leave" -> {
                    class_3222 p = player(server, a[1]);
                    p.disconnected = true;
                    PlayerEvent.PLAYER_QUIT.invoker().quit(p);
                    server.method_3760().method_14571().remove(p);
                    p.method_31472();
                    p.method_14248().save();
                    out.println(a[1] + " left the game");
                }
                case "tick" -> {
                    for (int i = Integer.parseInt(a[1]); i > 0; i--) server.tick();
                }
                case "entities" -> world.method_27909().forEach(e -> out.println(describe(e)));
                case "inventory" -> {
                    class_3222 p = player(server, a[1]);
                    out.println(p.name + ": level " + p.field_7520 + ", " + p.experienceProgress + " points");
                    for (List<class_1799> list : List.of(p.method_31548().field_7547, p.method_31548().field_7548, p.method_31548().field_7544)) {
                        for (class_1799 s : list) if (!s.method_7960()) out.println("  " + s);
                    }
                }
                case "bossbars" -> {
                    for (class_3213 bar : class_3213.ALL) {
                        if (!bar.method_14092().isEmpty()) out.println("\"" + bar.name.getString() + "\" " + Math.round(bar.percent * 100) + "% "
                                + bar.method_14092().stream().map(p -> p.name).toList());
                    }
                }
                case "suggest" -> out.println("[suggestions] " + String.join(" ", server.dispatcher
                        .getCompletionSuggestions(command.substring(command.indexOf(' ') + 1), new class_2168(server, null)).join().getList()));
                // Only the form "execute as <player> run <command>" is handled: a[2] is taken as
                // the player and everything after " run " runs as them. Other execute subcommands
                // such as at or if are not parsed, unlike in the game.
                case "execute" -> server.dispatcher.execute(command.split(" run ", 2)[1], new class_2168(server, player(server, a[2])));
                case "biome" -> world.biome = find(world.method_30349().method_30530(class_7924.field_41236), a[1]);
                case "structure" -> world.method_27056().placed.add(Map.entry(find(world.method_30349().method_30530(class_7924.field_41246), a[1]),
                        new class_238(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
                                Double.parseDouble(a[5]) + 1, Double.parseDouble(a[6]) + 1, Double.parseDouble(a[7]) + 1)));
                case "poi" -> world.method_19494().points.add(new class_4156(pos(a, 2),
                        new class_6880<>(find(world.method_30349().method_30530(class_7924.field_41212), a[1]))));
                case "player" -> act(world, player(server, a[1]), a);
                default -> server.dispatcher.execute(command, new class_2168(server, null));
            }
        } catch (CommandSyntaxException e) {
            out.println("[error] " + e.getMessage());
        } catch (Exception e) {
            out.println("[error] " + e);
            if (!(e instanceof IllegalArgumentException)) e.printStackTrace();
        }
    }

    /** What a player does in the game: break, place or use a block, jump, walk, sneak, use an item. */
    private static void act(class_3218 world, class_3222 p, String[] a) {
        switch (a[2]) {
            case "break" -> {
                class_2338 pos = pos(a, 3);
                if (!BlockEvent.BREAK.invoker().breakBlock(world, pos, world.method_8320(pos), p, new IntValue(0)).interruptsFurtherEvaluation()) {
                    // The block simply becomes air, with no drops, tool wear or game mode check as
                    // in the game.
                    world.blocks.put(pos, find(class_7923.field_41175, "air").state);
                }
            }
            case "place" -> {
                class_2680 state = find(class_7923.field_41175, a[6]).state;
                // The block comes from the command rather than the held item, and no item is used
                // up.
                if (!BlockEvent.PLACE.invoker().placeBlock(world, pos(a, 3), state, p).interruptsFurtherEvaluation()) world.blocks.put(pos(a, 3), state);
            }
            case "use" -> InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(p, class_1268.field_5808, pos(a, 3), class_2350.UP);
            case "jump" -> p.method_14248().increase(class_3468.field_15419.method_14956(class_3468.field_15428), 1);
            case "walk" -> {
                double x = Double.parseDouble(a[3]), z = Double.parseDouble(a[4]);
                double cm = Math.hypot(x - p.method_23317(), z - p.method_23321()) * 100;
                p.method_5814(x, p.method_23318(), z);
                p.method_14248().increase(class_3468.field_15419.method_14956(class_3468.field_15377), (int) Math.round(cm));
            }
            case "sneak" -> p.sneaking = !p.sneaking;
            case "useitem" -> p.method_6019(class_1268.field_5808);
            case "release" -> p.method_6021();
            default -> throw new IllegalArgumentException("Unknown action " + a[2]);
        }
    }

    private static <T> T find(class_2378<T> registry, String id) {
        T value = registry.method_10223(new class_2960(id));
        if (value == null) throw new IllegalArgumentException("Unknown id " + id);
        return value;
    }

    private static class_2338 pos(String[] a, int from) {
        return new class_2338(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static class_3222 player(MinecraftServer server, String name) {
        class_3222 p = server.method_3760().getPlayer(name);
        if (p == null) throw new IllegalArgumentException("No player was found: " + name);
        return p;
    }

    /** A player name, or an entity's uuid or its first characters. */
    private static class_1297 entity(MinecraftServer server, String target) {
        class_3222 p = server.method_3760().getPlayer(target);
        if (p != null) return p;
        // A name or any uuid prefix is accepted, where the game needs a full uuid and also takes
        // selectors such as @e.
        for (class_1297 e : server.method_3847(class_1937.field_25179).entities.values()) if (e.method_5845().startsWith(target)) return e;
        throw new IllegalArgumentException("No entity was found: " + target);
    }

    /** One line of `entities`. */
    public static String describe(class_1297 e) {
        StringBuilder s = new StringBuilder(e.method_5845().substring(0, 8) + " " + e.method_5864()
                + String.format(" %.1f %.1f %.1f", e.method_23317(), e.method_23318(), e.method_23321()));
        if (e instanceof class_3222 p) s.append(" player ").append(p.name).append(p.method_5805() ? "" : " dead");
        if (e instanceof class_1309 l) {
            s.append(String.format(" hp %.1f/%.1f", l.getHealth(), l.method_5996(class_5134.field_23716).getValue()))
                    .append(" damage ").append(l.method_5996(class_5134.field_23721).getValue())
                    .append(" speed ").append(l.method_5996(class_5134.field_23719).getValue());
            for (class_1304 slot : class_1304.values()) if (!l.getEquippedStack(slot).method_7960()) s.append(" ").append(SLOTS[slot.ordinal()]).append("=").append(l.getEquippedStack(slot));
            l.effects.values().forEach(x -> s.append(" effect ").append(class_7923.field_41174.method_10221(x.effect)).append("/").append(x.duration));
            float scale = ScaleTypes.BASE.getScaleData(l).getScale();
            if (scale != 1) s.append(" scale ").append(scale);
        }
        if (e instanceof class_1308 m && !m.getGoalSelector().method_35115().isEmpty()) {
            s.append(" goals ").append(m.getGoalSelector().method_35115().stream().map(g -> g.method_19058().getClass().getSimpleName()).toList());
        }
        if (!e.method_5752().isEmpty()) s.append(" tags ").append(e.method_5752());
        if (e.customName != null) s.append(" name \"").append(e.customName.getString()).append(e.customNameVisible ? "\"" : "\" (hidden)");
        if (e.vehicle != null) s.append(" riding ").append(e.vehicle.method_5845(), 0, 8);
        class_268 team = ((class_3218) e.method_37908()).method_14170().getTeam(e.method_5845());
        if (team != null) s.append(" team ").append(team.name);
        if (e instanceof class_1542 item) s.append(" stack ").append(item.method_6983());
        if (e instanceof class_1665 arrow) s.append(" owner ").append(arrow.owner.method_5845(), 0, 8).append(" damage ").append(arrow.getDamage());
        return s.toString();
    }
}
