/*
 * Registers the /ravents command tree. Its subcommands start a raid or event by name, stop all
 * raids, spawn a named custom mob, list a player's stats and reload configs. Name arguments are
 * single words, suggested from the key sets of the loaded config maps. Each execute method reads
 * its arguments and calls RaidManager, EventManager, CustomMobHandler or the saved data. It then
 * replies with a translatable message and returns 1 on success or 0 on failure as the Brigadier
 * command result. Raid and event commands fall back to the player running the command when no
 * target is given.
 */
package g6o5er.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import g6o5er.Ravents;
import g6o5er.config.ConfigLoader;
import g6o5er.data.RaventsSavedData;
import g6o5er.events.EventManager;
import g6o5er.mob.CustomMobHandler;
import g6o5er.raids.RaidManager;

import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class RaventsCommands {

    // Suggest all available raid/event/mob names
    private static final SuggestionProvider<class_2168> RAID_SUGGESTIONS =
        (ctx, builder) -> class_2172.method_9265(ConfigLoader.RAIDS.keySet(), builder);

    /**
     * Suggestions read the key set on every request, so names added by a reload appear without
     * registering the commands again.
     */
    private static final SuggestionProvider<class_2168> EVENT_SUGGESTIONS =
        (ctx, builder) -> class_2172.method_9265(ConfigLoader.EVENTS.keySet(), builder);

    private static final SuggestionProvider<class_2168> MOB_SUGGESTIONS =
        (ctx, builder) -> class_2172.method_9265(ConfigLoader.MOBS.keySet(), builder);

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The permission check sits on the root literal, so every subcommand below needs op level
        // 2.
        dispatcher.register(
            class_2170.method_9247("ravents")
                .requires(source -> source.method_9259(2)) // server admin (op level 2)

                // /ravents raids <name> [player]
                .then(class_2170.method_9247("raids")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .suggests(RAID_SUGGESTIONS)
                        .executes(ctx -> executeRaid(ctx, null))
                        .then(class_2170.method_9244("target", class_2186.method_9305())
                            .executes(ctx -> executeRaid(ctx, class_2186.method_9315(ctx, "target")))
                        )
                    )
                )

                // /ravents events <name> [player]
                .then(class_2170.method_9247("events")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .suggests(EVENT_SUGGESTIONS)
                        .executes(ctx -> executeEvent(ctx, null))
                        .then(class_2170.method_9244("target", class_2186.method_9305())
                            .executes(ctx -> executeEvent(ctx, class_2186.method_9315(ctx, "target")))
                        )
                    )
                )

                // /ravents stop
                .then(class_2170.method_9247("stop")
                    .executes(RaventsCommands::executeStop)
                )

                // /ravents custom <name>
                .then(class_2170.method_9247("custom")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .suggests(MOB_SUGGESTIONS)
                        .executes(RaventsCommands::executeCustomMob)
                    )
                )

                // /ravents stats [player]
                .then(class_2170.method_9247("stats")
                    .executes(ctx -> executeStats(ctx, ctx.getSource().method_9207()))
                    .then(class_2170.method_9244("target", class_2186.method_9305())
                        .executes(ctx -> executeStats(ctx, class_2186.method_9315(ctx, "target")))
                    )
                )

                // /ravents reload
                .then(class_2170.method_9247("reload")
                    .executes(ctx -> {
                        // Configs are reloaded before the counts are read, so the reply shows the
                        // sizes of the new maps. The true flag also broadcasts it to other ops.
                        Ravents.reloadConfigs(ctx.getSource().method_9211());
                        ctx.getSource().method_9226(() ->
                            class_2561.method_43469("ravents.command.config_reloaded",
                                ConfigLoader.MOBS.size(),
                                ConfigLoader.RAIDS.size(),
                                ConfigLoader.EVENTS.size()), true);
                        return 1;
                    })
                )
        );
    }

    private static int executeRaid(CommandContext<class_2168> ctx, class_3222 target) {
        String name = StringArgumentType.getString(ctx, "name");
        // With no explicit target, the command's own player is used. method_44023 gives null for a
        // non-player source such as the console, and that leads to the no_target error.
        class_3222 actualTarget = target != null ? target : ctx.getSource().method_44023();

        if (actualTarget == null) {
            ctx.getSource().method_9213(class_2561.method_43471("ravents.command.no_target"));
            return 0;
        }

        // Any false result is reported as raid_not_found, whatever the manager's reason for it.
        if (RaidManager.triggerRaidByName(name, actualTarget)) {
            ctx.getSource().method_9226(() ->
                class_2561.method_43469("ravents.command.raid_started", name), true);
            return 1;
        } else {
            ctx.getSource().method_9213(
                class_2561.method_43469("ravents.command.raid_not_found", name));
            return 0;
        }
    }

    private static int executeEvent(CommandContext<class_2168> ctx, class_3222 target) {
        String name = StringArgumentType.getString(ctx, "name");
        // Same fallback as executeRaid: an explicit target wins, otherwise the sender, and a null
        // sender ends in no_target.
        class_3222 actualTarget = target != null ? target : ctx.getSource().method_44023();

        if (actualTarget == null) {
            ctx.getSource().method_9213(class_2561.method_43471("ravents.command.no_target"));
            return 0;
        }

        // Any false result from EventManager is reported as event_not_found.
        if (EventManager.triggerEventByName(name, actualTarget)) {
            ctx.getSource().method_9226(() ->
                class_2561.method_43469("ravents.command.event_started", name), true);
            return 1;
        } else {
            ctx.getSource().method_9213(
                class_2561.method_43469("ravents.command.event_not_found", name));
            return 0;
        }
    }

    private static int executeStop(CommandContext<class_2168> ctx) {
        // Stops every raid and always reports success, even when none was running.
        RaidManager.stopAll();
        ctx.getSource().method_9226(() ->
            class_2561.method_43471("ravents.command.stopped"), true);
        return 1;
    }

    private static int executeCustomMob(CommandContext<class_2168> ctx) {
        String name = StringArgumentType.getString(ctx, "name");
        class_3222 player = ctx.getSource().method_44023();
        // Spawns at the sender's position. A non-player source spawns at the world origin (0, 0,
        // 0) in the source's world.
        class_243 pos = player != null ? player.method_19538() : class_243.field_1353;
        class_3218 level = ctx.getSource().method_9225();

        // A null return from the handler is the only failure case and is reported as
        // mob_not_found.
        class_1309 mob = CustomMobHandler.spawnCustomMob(level, name, pos);
        if (mob != null) {
            ctx.getSource().method_9226(() ->
                class_2561.method_43469("ravents.command.mob_spawned", name), true);
            return 1;
        } else {
            ctx.getSource().method_9213(
                class_2561.method_43469("ravents.command.mob_not_found", name));
            return 0;
        }
    }

    /**
     * target is not null here. The no-argument form passes method_9207, which fails the command
     * for a non-player source instead of returning null.
     */
    private static int executeStats(CommandContext<class_2168> ctx, class_3222 target) {
        RaventsSavedData data = RaventsSavedData.get(ctx.getSource().method_9211());
        Map<String, Integer> stats = data.getAllStats(target.method_5667());

        ctx.getSource().method_9226(() ->
            class_2561.method_43469("ravents.command.stats_header", target.method_5477()), false);

        if (stats.isEmpty()) {
            ctx.getSource().method_9226(() ->
                class_2561.method_43471("ravents.command.stats_empty"), false);
        } else {
            // Each key is shown through the translation key ravents.stat.<key>, e.g. mobs_killed
            // becomes ravents.stat.mobs_killed and a zombie count becomes
            // ravents.stat.mob_kills_minecraft:zombie. Lines follow the map's iteration order.
            stats.forEach((key, value) -> {
                ctx.getSource().method_9226(() ->
                    class_2561.method_43469("ravents.command.stats_entry",
                        class_2561.method_43471("ravents.stat." + key),
                        value), false);
            });
        }
        // Returns 1 even when the player has no stats.
        return 1;
    }
}
