// Stand-in for Fabric API's ServerLivingEntityEvents: after a living entity died and dropped its loot.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
    public static final Event<AfterDeath> AFTER_DEATH = new Event<>(AfterDeath.class);

    public interface AfterDeath {
        void afterDeath(class_1309 entity, class_1282 damageSource);
    }
}
