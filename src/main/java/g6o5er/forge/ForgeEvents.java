/*
 * Reshapes a configured mob's drop list when it dies on the server, working in a fixed order. The
 * mob's id selects its definition. If enabled, drops that don't match a configured custom drop
 * item are removed first, and then drops matching its armor or hand items. Last, each configured
 * drop is rolled by chance and added. Mobs without an id or definition keep their drops unchanged.
 */
package g6o5er.forge;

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
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ravents", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeEvents {
    /**
     * This generator is shared by every death and drives both the chance roll and the count roll.
     */
    private static final Random random = new Random();

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        // Drops are only changed on a server level. Any other level leaves the event untouched.
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        // A raid mob tagged ravents_no_drop leaves nothing, configured drops included.
        if (entity.m_19880_().contains(CustomMobHandler.RAVENTS_NO_DROP_TAG)) {
            event.getDrops().clear();
            return;
        }
        String mobId = CustomMobHandler.getMobId(entity);
        // An empty id marks a mob with no configuration, so its drops stay as they are.
        if (mobId.isEmpty()) return;
        MobDefinition def = ConfigLoader.MOBS.get(mobId);
        if (def == null) return;

        // Limpiar drops vanilla si está activado
        if (def.clearVanillaDrops) {
            // Removals are collected first and applied after the loop, so the drop list is not
            // changed while it is being iterated.
            List<ItemEntity> toRemove = new ArrayList<>();
            for (ItemEntity drop : event.getDrops()) {
                ItemStack stack = drop.m_32055_();
                // A drop is kept when its item equals any configured drop's item, so vanilla drops
                // that share an item with a custom drop survive.
                boolean isCustomDrop = def.drops.stream().anyMatch(d -> {
                    Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(d.item));
                    return item != null && stack.m_41720_() == item;
                });
                if (!isCustomDrop) {
                    toRemove.add(drop);
                }
            }
            event.getDrops().removeAll(toRemove);
        }

        // Eliminar equipamiento (armadura/manos) si dropEquipment = false
        if (!def.dropEquipment) {
            List<ItemEntity> toRemove = new ArrayList<>();
            for (ItemEntity drop : event.getDrops()) {
                ItemStack stack = drop.m_32055_();
                boolean isEquipment = false;

                // Hand entries are only scanned when no armor item matched.
                for (Map.Entry<String, MobDefinition.ItemData> entry : def.armor.entrySet()) {
                    Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(entry.getValue().item));
                    if (item != null && stack.m_41720_() == item) {
                        isEquipment = true;
                        break;
                    }
                }

                if (!isEquipment) {
                    for (Map.Entry<String, MobDefinition.ItemData> entry : def.hands.entrySet()) {
                        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(entry.getValue().item));
                        if (item != null && stack.m_41720_() == item) {
                            isEquipment = true;
                            break;
                        }
                    }
                }

                // Matching is by item only, so a vanilla drop of the same item as worn equipment
                // is removed too.
                if (isEquipment) {
                    toRemove.add(drop);
                }
            }
            event.getDrops().removeAll(toRemove);
        }

        // Agregar drops personalizados
        BlockPos pos = entity.m_20183_();
        for (MobDefinition.DropData drop : def.drops) {
            // nextFloat lies in [0,1). With a chance of 0.25, a roll of 0.3 skips the drop and a
            // roll of 0.1 keeps it.
            if (random.nextFloat() > drop.chance) continue;
            Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(drop.item));
            if (item == null) continue;

            // For example, min 1 and max 3 gives 1 + nextInt(3), which is 1 to 3. When max is not
            // above min, the count is just min.
            int count = drop.min + (drop.max > drop.min ? random.nextInt(drop.max - drop.min + 1) : 0);
            if (count <= 0) continue;

            ItemStack stack = new ItemStack(item, count);
            ItemEntity itemEntity = new ItemEntity(level,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
            itemEntity.m_32060_();
            event.getDrops().add(itemEntity);
        }
    }
}
