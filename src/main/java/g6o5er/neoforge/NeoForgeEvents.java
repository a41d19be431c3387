/*
 * Rewrites a dying entity's drop list on the server from its configured mob definition. The mob id
 * from CustomMobHandler selects a definition in ConfigLoader.MOBS. Entities carrying the no-drop
 * tag lose every drop. Otherwise vanilla drops may be stripped down to configured drop items, and
 * drops matching configured armor or hand items may be removed. Each configured drop is then
 * rolled and appended, with one shared Random serving all rolls.
 */
package g6o5er.neoforge;

import g6o5er.config.ConfigLoader;
import g6o5er.config.MobDefinition;
import g6o5er.mob.CustomMobHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public class NeoForgeEvents {

    private static final Random random = new Random();

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();

        // Only the server level applies drops; the bound level is needed later to construct
        // spawned item entities.
        if (!(entity.level() instanceof ServerLevel level)) {
            return;
        }
        // A raid mob tagged ravents_no_drop leaves nothing, configured drops included.
        if (entity.getTags().contains(CustomMobHandler.RAVENTS_NO_DROP_TAG)) {
            event.getDrops().clear();
            return;
        }

        String mobId = CustomMobHandler.getMobId(entity);
        if (mobId.isEmpty()) {
            return;
        }

        MobDefinition def = ConfigLoader.MOBS.get(mobId);
        if (def == null) {
            return;
        }

        // clearVanillaDrops: true なら毎回バニラドロップをクリアして config の drops のみにする
        if (def.clearVanillaDrops) {
            List<ItemEntity> toRemove = new ArrayList<>();
            for (ItemEntity drop : event.getDrops()) {
                ItemStack stack = drop.getItem();
                // A vanilla drop survives only if its item matches any configured drop item, so a
                // configured item that vanilla also drops is kept alongside the rolled extras.
                boolean isCustomDrop = def.drops.stream().anyMatch(d -> {
                    Item dropItem = BuiltInRegistries.ITEM.get(ResourceLocation.parse(d.item));
                    return dropItem != null && stack.getItem() == dropItem;
                });
                if (!isCustomDrop) {
                    toRemove.add(drop);
                }
            }
            // Removals are collected first and applied after the loop so the drop list is not
            // modified while being iterated.
            event.getDrops().removeAll(toRemove);
        }

        // dropEquipment: false → 装備ドロップをクリア
        if (!def.dropEquipment) {
            List<ItemEntity> toRemove = new ArrayList<>();
            for (ItemEntity drop : event.getDrops()) {
                ItemStack stack = drop.getItem();
                boolean isEquipment = false;
                // Matching is by item type only, so any drop of the same item as a configured
                // armor or hand piece is removed, even one that did not come from equipment.
                for (Map.Entry<String, MobDefinition.ItemData> entry : def.armor.entrySet()) {
                    Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.getValue().item));
                    if (item != null && stack.getItem() == item) {
                        isEquipment = true;
                        break;
                    }
                }
                if (!isEquipment) {
                    for (Map.Entry<String, MobDefinition.ItemData> entry : def.hands.entrySet()) {
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.getValue().item));
                        if (item != null && stack.getItem() == item) {
                            isEquipment = true;
                            break;
                        }
                    }
                }
                if (isEquipment) {
                    toRemove.add(drop);
                }
            }
            event.getDrops().removeAll(toRemove);
        }

        BlockPos pos = entity.blockPosition();

        for (MobDefinition.DropData drop : def.drops) {
            // With chance 0.25 the drop is kept when nextFloat is at most 0.25; a chance of 1
            // always passes because nextFloat stays below 1.
            if (random.nextFloat() > drop.chance) continue;

            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(drop.item));
            if (item == null) continue;

            // For min 1 and max 3, nextInt(3) yields 0 to 2, giving a count of 1 to 3; when max is
            // not above min the count is exactly min.
            int count = drop.min + (drop.max > drop.min ? random.nextInt(drop.max - drop.min + 1) : 0);
            if (count <= 0) continue;

            ItemStack stack = new ItemStack(item, count);
            // The item spawns at the centre of the block the entity occupied.
            ItemEntity itemEntity = new ItemEntity(level,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
            itemEntity.setDefaultPickUpDelay();
            event.getDrops().add(itemEntity);
        }
    }
}
