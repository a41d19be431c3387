package g6o5er.fabric;

import g6o5er.config.ConfigLoader;
import g6o5er.config.MobDefinition;
import g6o5er.mob.CustomMobHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

public class FabricEvents {
    private static final Random random = new Random();

    public static void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register(FabricEvents::onDeath);
    }

    /**
     * Mobs on a server level tagged ravents_no_drop lose every drop. Otherwise only mobs with a
     * non-empty id listed in MOBS are handled. All others keep their ordinary drops.
     */
    private static void onDeath(class_1309 entity, class_1282 source) {
        if (!(entity.method_37908() instanceof class_3218 level)) return;
        // A raid mob tagged ravents_no_drop leaves nothing, configured drops included.
        if (entity.method_5752().contains(CustomMobHandler.RAVENTS_NO_DROP_TAG)) {
            level.method_18467(class_1542.class, class_238.method_30048(entity.method_19538(), 3.0, 3.0, 3.0)).forEach(class_1297::method_31472);
            return;
        }

        String mobId = CustomMobHandler.getMobId(entity);
        if (mobId.isEmpty()) return;

        MobDefinition def = ConfigLoader.MOBS.get(mobId);
        if (def == null) return;

        // 1. ЧИСТИМ ЛЕВЫЕ ПРЕДМЕТЫ (Ванильный лут и экипировку)
        if (def.clearVanillaDrops || !def.dropEquipment) {
            // ищем выпавшие предметы в области 3x3x3 блока вокруг трупа моба
            class_238 box = class_238.method_30048(entity.method_19538(), 3.0, 3.0, 3.0);
            // Any item entity in the box is a candidate, whatever dropped it. Cleanup runs before
            // the custom drops below are spawned, so those are never removed here.
            List<class_1542> nearby = level.method_18467(class_1542.class, box);

            List<class_1542> toRemove = new ArrayList<>();

            for (class_1542 droppedItem : nearby) {
                class_1799 stack = droppedItem.method_6983();

                // ЕСЛИ clear_vanilla_drops: true
                if (def.clearVanillaDrops) {
                    boolean isCustomDrop = false;
                    // Проверяем, не является ли этот предмет одним из наших кастомных дропов
                    for (MobDefinition.DropData data : def.drops) {
                        // Drop ids that resolve to no item never protect a stack.
                        class_1792 item = class_7923.field_41178.method_10223(new class_2960(data.item));
                        if (item != null && stack.method_7909() == item) {
                            isCustomDrop = true;
                            break;
                        }
                    }
                    // Если предмет НЕ из нашего списка — удаляем его из мира (убиваем ваниль)
                    if (!isCustomDrop) {
                        toRemove.add(droppedItem);
                        // Skips the equipment check for an item already marked for removal.
                        continue;
                    }
                }

                // ЕСЛИ drop_equipment: false
                if (!def.dropEquipment) {
                    boolean isEquipment = false;
                    // Проверяем броню
                    for (Map.Entry<String, MobDefinition.ItemData> entry : def.armor.entrySet()) {
                        class_1792 item = class_7923.field_41178.method_10223(new class_2960(entry.getValue().item));
                        if (item != null && stack.method_7909() == item) {
                            isEquipment = true; break;
                        }
                    }
                    // Проверяем руки
                    if (!isEquipment) {
                        for (Map.Entry<String, MobDefinition.ItemData> entry : def.hands.entrySet()) {
                            class_1792 item = class_7923.field_41178.method_10223(new class_2960(entry.getValue().item));
                            if (item != null && stack.method_7909() == item) {
                                isEquipment = true; break;
                            }
                        }
                    }
                    // Если это экипировка — удаляем из мира
                    if (isEquipment) toRemove.add(droppedItem);
                }
            }
            // Безопасно применяем все нужные удаления в игровом мире
            toRemove.forEach(class_1297::method_31472);
        }

        // 2. СПАВНИМ НАШИ СОБСТВЕННЫЕ КАСТОМНЫЕ ДРОПЫ
        for (MobDefinition.DropData drop : def.drops) {
            // Кидаем кости: если выпавшее число (от 0 до 1) БОЛЬШЕ нашего шанса — дроп не упадет
            if (random.nextFloat() > drop.chance) continue;

            // The roll above uses nextFloat in [0, 1), so a chance of 1 or more always drops, and
            // 0.25 drops about one time in four. Unknown item ids are skipped.
            class_1792 item = class_7923.field_41178.method_10223(new class_2960(drop.item));
            if (item == null) continue;

            // Считаем, сколько конкретно предметов выпадет
            int count = drop.min + (drop.max > drop.min ? random.nextInt(drop.max - drop.min + 1) : 0);
            // Example: min 1 and max 3 give 1 + nextInt(3), which is 1 to 3 inclusive. If max is
            // not above min the count is exactly min, and a count of zero or less spawns nothing.
            if (count <= 0) continue;

            // Создаем стак предметов
            class_1799 stack = new class_1799(item, count);

            // Создаем физическую сущность выпавшего предмета в точке, где умер моб
            class_1542 itemEntity = new class_1542(level, entity.method_23317(), entity.method_23318(), entity.method_23321(), stack);
            itemEntity.method_6988(); // Задаём стандартную задержку подбора
            level.method_8649(itemEntity); // Спавним в мире
        }
    }
}
