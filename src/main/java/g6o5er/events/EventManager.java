/*
 * Hooks entity additions through EntityEvent.ADD so that configured events can put custom mobs
 * into the world alongside, or in place of, naturally added class_1309 entities. For each such
 * entity, its registry id is compared with the targetEntity of every spawn entry in
 * ConfigLoader.EVENTS. A matching entry whose dimension, biome and height checks pass spawns its
 * mobId through CustomMobHandler, at a nearby position found by findSafeSpawnPosition.
 * triggerEventByName spawns a named event's mobs directly, without these checks.
 */
package g6o5er.events;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import g6o5er.Ravents;
import g6o5er.config.ConfigLoader;
import g6o5er.config.EventDefinition;
import g6o5er.mob.CustomMobHandler;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3612;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class EventManager {

    public static void registerSpawnInterception() {
        EntityEvent.ADD.register((entity, world) -> {
            // Spawn rules run only when method_8608 is false and the world is a class_3218; every
            // other case lets the addition go ahead untouched.
            if (world.method_8608() || !(world instanceof class_3218 level)) return EventResult.pass();

            if (entity instanceof class_1309 living) {
                // An entity carrying a tag with this prefix is let through at once, so its own
                // addition never fires a spawn rule.
                for (String tag : living.method_5752()) {
                    if (tag.startsWith(CustomMobHandler.RAVENTS_MOB_TAG_PREFIX)) {
                        return EventResult.pass();
                    }
                }

                String entityTypeId = class_7923.field_41177.method_10221(entity.method_5864()).toString();

                // The loop returns at the first entry whose conditions pass and whose type is
                // replace, cloning or copy. Matching entries with any other type fall through to
                // the next entry, in the map's iteration order.
                for (EventDefinition def : ConfigLoader.EVENTS.values()) {
                    for (EventDefinition.SpawnData spawn : def.spawns) {
                        if (spawn.targetEntity.equals(entityTypeId)) {
                            if (checkSpawnConditions(level, entity.method_23317(), entity.method_23318(), entity.method_23321(), spawn)) {

                                class_243 safePos = findSafeSpawnPosition(level, entity.method_23317(), entity.method_23318(), entity.method_23321());
                                // When no safe spot turns up within the search, the custom mob
                                // spawns at the entity's own position.
                                class_243 spawnPos = safePos != null ? safePos : entity.method_19538();

                                if (spawn.type.equalsIgnoreCase("replace")) {
                                    CustomMobHandler.spawnCustomMob(level, spawn.mobId, spawnPos);
                                    // interruptFalse cancels the original addition, so only the
                                    // custom mob remains.
                                    return EventResult.interruptFalse();
                                } else if (spawn.type.equalsIgnoreCase("cloning") || spawn.type.equalsIgnoreCase("copy")) {
                                    CustomMobHandler.spawnCustomMob(level, spawn.mobId, spawnPos);
                                    // pass lets the original entity join as well, leaving both in
                                    // the world.
                                    return EventResult.pass();
                                }
                            }
                        }
                    }
                }
            }
            return EventResult.pass();
        });
    }

    /**
     * The exact coordinates are tried first. After that, cubes of radius 1 to 3 in x and z are
     * scanned with y offsets from -2 to 2, and the first passing block position is returned.
     * Radius 1 alone checks 3×3×5 = 45 positions. Larger radii re-check the inner cells. Returns
     * null if nothing passes.
     */
    private static class_243 findSafeSpawnPosition(class_3218 level, double x, double y, double z) {
        class_2338 basePos = class_2338.method_49637(x, y, z);

        // Сначала проверяем центральную позицию, вдруг она не в стене
        if (isSafe(level, basePos)) return new class_243(x, y, z);

        // Расходимся во все стороны
        for (int radius = 1; radius <= 3; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {

                    // Допускаем небольшой перепад высот (-2..2)
                    for (int dy = -2; dy <= 2; dy++) {
                        class_2338 checkPos = basePos.method_10069(dx, dy, dz);
                        if (isSafe(level, checkPos)) {
                            return class_243.method_24955(checkPos);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Both pos and the block above it must have a collision shape for which method_1110 is true.
     * Neither may match tag field_21952 or hold fluid field_15908.
     */
    private static boolean isSafe(class_3218 level, class_2338 pos) {
        class_2338 feet = pos;
        class_2338 head = pos.method_10084();

        class_2680 feetState = level.method_8320(feet);
        class_2680 headState = level.method_8320(head);

        if (!feetState.method_26220(level, feet).method_1110()) return false;
        if (!headState.method_26220(level, head).method_1110()) return false;

        if (feetState.method_26164(class_3481.field_21952) || feetState.method_26227().method_39360(class_3612.field_15908)) return false;
        if (headState.method_26164(class_3481.field_21952) || headState.method_26227().method_39360(class_3612.field_15908)) return false;

        return true;
    }

    private static boolean checkSpawnConditions(class_3218 level, double x, double y, double z, EventDefinition.SpawnData spawn) {
        String dimId = level.method_27983().method_29177().toString();
        // A "*" entry accepts every dimension; otherwise the exact id string must be listed.
        if (!spawn.dimensions.contains("*") && !spawn.dimensions.contains(dimId)) return false;

        // Flooring maps x = -0.5 to block -1, where a bare int cast would give 0.
        class_1959 biome = level.method_23753(new class_2338((int)Math.floor(x), (int)Math.floor(y), (int)Math.floor(z))).comp_349();
        class_2378<class_1959> biomeRegistry = level.method_30349().method_30530(class_7924.field_41236);
        class_2960 biomeId = biomeRegistry.method_10221(biome);
        // When biomeId is null, the biome check is skipped entirely.
        if (biomeId != null && !spawn.biomes.contains("*") && !spawn.biomes.contains(biomeId.toString())) return false;

        // Bounds are inclusive: with maxHeight 64, y = 64.0 passes and y = 64.5 fails.
        if (y < spawn.minHeight || y > spawn.maxHeight) return false;

        return true;
    }
    /**
     * Spawns each entry's mobId at one position, ignoring targetEntity, type and conditions.
     * Returns true even when spawns is empty.
     */
    public static boolean triggerEventByName(String name, class_3222 target) {
        EventDefinition def = ConfigLoader.EVENTS.get(name);
        if (def == null) return false;

        // With no target, the level comes from Ravents.getServer() via method_3847.
        class_3218 level = target != null ? target.method_51469() : Ravents.getServer().method_3847(class_1937.field_25179);
        if (level == null) return false;

        class_243 pos = target != null ? target.method_19538() : class_243.field_1353;

        for (EventDefinition.SpawnData spawn : def.spawns) {
            CustomMobHandler.spawnCustomMob(level, spawn.mobId, pos);
        }
        return true;
    }

    public static void tick(MinecraftServer server) { }
}
