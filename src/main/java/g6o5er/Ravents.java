/*
 * Wires the mod into the server at startup. It loads configs, sets up spawn interception and stat
 * hooks, then registers listeners for lifecycle, ticks, deaths, hurts, join and quit, and
 * commands. When the server starts, the server is stored in a static field and saved data is read
 * from disk. When the server stops, data is saved and every raid is stopped. After each server
 * tick, control passes to the raid manager and then the custom mob handler. reloadConfigs rereads
 * configs and clears trigger counts, and getServer returns null until the first start.
 */
package g6o5er;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import g6o5er.command.RaventsCommands;
import g6o5er.config.ConfigLoader;
import g6o5er.data.DataStorage;
import g6o5er.data.RaventsSavedData;
import g6o5er.data.StatsManager;
import g6o5er.events.EventManager;
import g6o5er.mob.CustomMobHandler;
import g6o5er.raids.RaidManager;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Ravents {
    public static final String MOD_ID = "ravents";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Set only in the SERVER_STARTED listener, so it is null before the first start and still
     * holds the last server after a stop.
     */
    private static MinecraftServer server;

    public static void init() {
        LOGGER.info("[Ravents] Initializing mod...");

        // Загрузка конфигов
        ConfigLoader.loadAll();

        // Event interception
        EventManager.registerSpawnInterception();

        // Stat tracking hooks
        StatsManager.register();

        // Server lifecycle
        LifecycleEvent.SERVER_STARTED.register(srv -> {
            server = srv;
            // Storage is set up before saved data is read from disk.
            DataStorage.init(srv);
            RaventsSavedData.get(srv).loadFromDisk();
        });
        LifecycleEvent.SERVER_STOPPING.register(srv -> {
            // Saves first, then stops raids, so anything stopAll changes is not written by this
            // save.
            RaventsSavedData.get(srv).saveToDisk();
            RaidManager.stopAll();
        });

        // Tick loop
        TickEvent.SERVER_POST.register(srv -> {
            RaidManager.tick(srv);
            CustomMobHandler.tick(srv);
        });

        // Mob death: raid/custom mob handling and kill stats
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            // Only deaths in server worlds are handled. The killer is the damage source's entity
            // if it is a server player, otherwise null.
            if (entity.method_37908() instanceof class_3218) {
                class_3222 killer = source.method_5529() instanceof class_3222 sp ? sp : null;
                // Track raid mob death
                RaidManager.onMobDeath(entity, killer);
                // Custom mob death
                if (!entity.method_5752().contains("ravents_raid_mob")) {
                    CustomMobHandler.onMobDeath(entity);
                }
                // Stat: record kill
                if (killer != null) {
                    RaventsSavedData.get(killer.field_13995)
                        .incrementStat(killer.method_5667(), "mobs_killed");

                    // Track kills by mob type too
                    String mobId = class_7923.field_41177.method_10221(entity.method_5864()).toString();
                    RaventsSavedData.get(killer.field_13995)
                        .incrementStat(killer.method_5667(), "mob_kills_" + mobId);
                }
            }
            // Always passes, so the death goes ahead unchanged.
            return EventResult.pass();
        });

        // Player quit/join: notify raid manager
        PlayerEvent.PLAYER_QUIT.register(RaidManager::onPlayerQuit);
        PlayerEvent.PLAYER_JOIN.register(player -> RaidManager.onPlayerJoin(player));

        // Living hurt: custom mobs on hit effects
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // Only hits on a server player by a living entity reach the handler. The damage amount
            // is not used.
            if (entity instanceof class_3222 target) {
                class_1297 srcEntity = source.method_5529();
                if (srcEntity instanceof class_1309 attacker) {
                    CustomMobHandler.onMobHitPlayer(attacker, target);
                }
            }
            return EventResult.pass();
        });

        // Commands
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) ->
                RaventsCommands.register(dispatcher));
    }

    public static void reloadConfigs(MinecraftServer srv) {
        LOGGER.info("[Ravents] Reloading configs...");
        ConfigLoader.loadAll();
        // Trigger counts are cleared after the new configs are loaded.
        RaventsSavedData.get(srv).resetAllTriggerCounts();
    }

    public static MinecraftServer getServer() {
        return server;
    }
}
