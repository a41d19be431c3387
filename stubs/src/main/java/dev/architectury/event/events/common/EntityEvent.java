// Stand-in for Architectury's EntityEvent: living death, living hurt and entity add.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

public interface EntityEvent {
    Event<LivingDeath> LIVING_DEATH = new Event<>(LivingDeath.class);
    Event<LivingHurt> LIVING_HURT = new Event<>(LivingHurt.class);
    Event<Add> ADD = new Event<>(Add.class);

    interface LivingDeath {
        EventResult die(class_1309 entity, class_1282 source);
    }

    interface LivingHurt {
        EventResult hurt(class_1309 entity, class_1282 source, float amount);
    }

    interface Add {
        EventResult add(class_1297 entity, class_1937 world);
    }
}
