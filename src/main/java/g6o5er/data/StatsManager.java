/*
 * Counts player activity into RaventsSavedData through Architectury event hooks, and every handler
 * passes the event on. The break, place and right-click handlers each add to a total and to a
 * per-block-id stat. A post-tick handler walks every online player each server tick. It copies
 * jumps and distance from the vanilla statistics and counts crouch starts and finished item uses
 * by comparing against the previous tick, kept in two static maps. It also records the visited
 * dimension, biome, structures and nearby points of interest, then advances the day counter. Each
 * call to register adds another set of handlers.
 */
package g6o5er.data;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_4153;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class StatsManager {
    /**
     * Previous tick's crouch flag per player; comparing it with the current one makes "sit" rise
     * only on a false-to-true change.
     */
    private static final Map<UUID, Boolean> wasCrouching = new HashMap<>();
    /**
     * Copy of the stack a player used on the previous tick, present only while use lasts; its
     * presence is the "was using" flag.
     */
    private static final Map<UUID, class_1799> wasUsingItem = new HashMap<>();

    public static void register() {
        // Each block stat is stored twice: the total, and a key ending in the block's registry id,
        // such as "blocks_broken_" plus that id.
        BlockEvent.BREAK.register((level, pos, state, player, xp) -> {
            // As in every event handler here, a true method_8608 returns early before anything is
            // counted.
            if (level.method_8608()) return EventResult.pass();
            if (!(player instanceof class_3222 sp)) return EventResult.pass();
            RaventsSavedData data = RaventsSavedData.get(sp.field_13995);
            data.incrementStat(sp.method_5667(), "blocks_broken");
            String blockId = class_7923.field_41175.method_10221(state.method_26204()).toString();
            data.incrementStat(sp.method_5667(), "blocks_broken_" + blockId);
            return EventResult.pass();
        });

        BlockEvent.PLACE.register((level, pos, state, placer) -> {
            if (level.method_8608()) return EventResult.pass();
            // Only class_3222 placers are counted; any other placer just passes.
            if (placer instanceof class_3222 sp) {
                RaventsSavedData data = RaventsSavedData.get(sp.field_13995);
                data.incrementStat(sp.method_5667(), "blocks_placed");
                String blockId = class_7923.field_41175.method_10221(state.method_26204()).toString();
                data.incrementStat(sp.method_5667(), "blocks_placed_" + blockId);
                return EventResult.pass();
            }
            return EventResult.pass();
        });

        InteractionEvent.RIGHT_CLICK_BLOCK.register((player, hand, pos, direction) -> {
            if (player.method_37908().method_8608()) return EventResult.pass();
            // Cast without an instanceof check, so any player reaching this point must be a
            // class_3222.
            class_3222 sp = (class_3222) player;
            RaventsSavedData data = RaventsSavedData.get(sp.field_13995);
            // The block state is read from the level at pos, because the event supplies only the
            // position.
            class_2680 state = sp.method_37908().method_8320(pos);
            data.incrementStat(sp.method_5667(), "blocks_used");
            String blockId = class_7923.field_41175.method_10221(state.method_26204()).toString();
            data.incrementStat(sp.method_5667(), "blocks_used_" + blockId);
            return EventResult.pass();
        });

        TickEvent.SERVER_POST.register(server -> {
            for (class_3222 p : server.method_3760().method_14571()) {
                UUID uuid = p.method_5667();
                RaventsSavedData data = RaventsSavedData.get(server);

                // Jumps are copied from the vanilla statistic
        	// jumps is overwritten with the vanilla total each tick, not incremented, so it always
        	// matches that value.
        	int vanillaJumps = p.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15428));
                data.setStat(uuid, "jumps", vanillaJumps);
                data.setStat(uuid, "jumps_abs_sync", vanillaJumps);
                
                // Distance from vanilla stats, converted from cm to meters
                int dist = p.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15377)) +
                           p.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15364)) +
                           p.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15376)) +
                           p.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15423));
                // Integer division drops the remainder: a 250 cm total gives 2, and 99 gives 0.
                // The stat is overwritten each tick, not added to.
                data.setStat(uuid, "distance_walked", dist / 100);

                // 1. "sit" counts each start of crouching
                boolean crouching = p.method_18276();
                // A missing entry counts as not crouching, so a player first seen while crouching
                // is counted once.
                boolean wasCrouch = wasCrouching.getOrDefault(uuid, false);
                if (crouching && !wasCrouch) {
                    data.incrementStat(uuid, "sit");
                }
                wasCrouching.put(uuid, crouching);

                // 2. An item use is counted once, when using stops
                class_1799 prevUsing = wasUsingItem.get(uuid);
                boolean wasUsing = prevUsing != null;
                boolean nowUsing = p.method_6115();
                
                // Counts on the tick when use ends: the previous tick stored a copy and this tick
                // reports no use. An empty stored stack is not counted.
                if (wasUsing && !nowUsing && prevUsing != null && !prevUsing.method_7960()) {
                    String itemId = class_7923.field_41178.method_10221(prevUsing.method_7909()).toString();
                    if (prevUsing.method_19267()) {
                        // Eaten or Drank
                        data.incrementStat(uuid, "items_used");
                        data.incrementStat(uuid, "items_used_" + itemId);
                    } else {
                        // Standard functional use
                        data.incrementStat(uuid, "items_used");
                	data.incrementStat(uuid, "items_used_" + itemId);
                    }
                }
                // A copy is stored so later changes to the live stack do not alter what gets
                // counted; while use lasts the entry is replaced every tick.
                if (nowUsing) wasUsingItem.put(uuid, p.method_6030().method_7972());
                else wasUsingItem.remove(uuid);

                // 3. Visitations
                String dimId = p.method_37908().method_27983().method_29177().toString();
                // markVisited marks the data only for a new key, so repeating this every tick adds
                // nothing after the first visit.
                data.markVisited(uuid, "dim_" + dimId);

                class_1959 biome = p.method_37908().method_23753(p.method_24515()).comp_349();
                class_2960 biomeId = p.method_37908().method_30349().method_30530(class_7924.field_41236).method_10221(biome);
                // A biome without an id in the registry is skipped.
                if (biomeId != null) data.markVisited(uuid, "biome_" + biomeId.toString());

                class_3218 sLevel = p.method_51469();
                // Every registered structure is tested at the player's block position each tick;
                // it counts when method_16657 is true on the result of method_38854.
                Set<Map.Entry<class_5321<class_3195>, class_3195>> structures = sLevel.method_30349().method_30530(class_7924.field_41246).method_29722();
                for (Map.Entry<class_5321<class_3195>, class_3195> entry : structures) {
                    class_3195 struct = entry.getValue();
                    if (sLevel.method_27056().method_38854(p.method_24515(), struct).method_16657()) {
                        data.markVisited(uuid, "structure_" + entry.getKey().method_29177().toString());
                    }
                }

		// Radius for the point-of-interest query around the player's block; the predicate accepts
		// every type.
		int poiCheckRadius = 4;
                class_2338 playerPos = p.method_24515();
                sLevel.method_19494().method_19125(poiType -> true, playerPos, poiCheckRadius, class_4153.class_4155.field_18489)
                    .forEach(poi -> {
                        // Fetch the POI type directly
                        class_2960 poiId = sLevel.method_30349().method_30530(class_7924.field_41212).method_10221(poi.method_19142().comp_349());
                        // Keys use the type's registry id, and a type without an id is skipped.
                        if (poiId != null) data.markVisited(uuid, "poi_" + poiId.toString());
                    });

                // World day from the level time
                long currentWorldDay = p.method_51469().method_8532() / 24000L;
                data.tickDays(uuid, currentWorldDay);
            }
        });
    }
}
