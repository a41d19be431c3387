// Stand-in for the game's LivingEntity (SRG and Mojang name of class_1309), with the host's damage and death: events, drops by loader, removal.
package net.minecraft.world.entity;

import dev.architectury.event.events.common.EntityEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.neoforged.neoforge.common.NeoForge;

public abstract class LivingEntity extends class_1309 {
    protected LivingEntity(class_1299<?> type, class_1937 world) { super(type, world); }

    public class_1937 m_9236_() { return method_37908(); }

    public class_1937 level() { return method_37908(); }

    public BlockPos m_20183_() { return blockPosition(); }

    public BlockPos blockPosition() {
        class_2338 p = method_24515();
        return new BlockPos(p.x, p.y, p.z);
    }

    public Set<String> m_19880_() { return method_5752(); }

    public Set<String> getTags() { return method_5752(); }

    /** LIVING_HURT may cancel the hit; at no health the entity dies. */
    public boolean damage(class_1282 source, float amount) {
        // Health drops by the full amount. Unlike the game, no armor, resistance or hurt cooldown
        // reduces or blocks the hit.
        if (!method_5805() || EntityEvent.LIVING_HURT.invoker().hurt(this, source, amount).interruptsFurtherEvaluation()) return false;
        method_6033(getHealth() - amount);
        if (getHealth() <= 0) die(source);
        return true;
    }

    /** LIVING_DEATH may cancel the death. A player stays until he leaves; anything else drops its equipment and loot, then its body is removed. */
    private void die(class_1282 source) {
        if (EntityEvent.LIVING_DEATH.invoker().die(this, source).interruptsFurtherEvaluation() || this instanceof class_1657) return;
        // All equipment drops on every death, where the game drops a mob's worn and held items
        // only by a per-slot chance.
        List<class_1799> stacks = new ArrayList<>(equipment.values());
        for (String id : method_5864().loot) stacks.add(new class_1799(class_7923.field_41178.method_10223(new class_2960(id))));
        List<ItemEntity> drops = new ArrayList<>();
        for (class_1799 s : stacks) {
            if (!s.method_7960()) drops.add(new ItemEntity(method_37908(), method_23317(), method_23318(), method_23321(), new ItemStack((Item) s.method_7909(), s.method_7947())));
        }
        String loader = ((class_3218) method_37908()).server.loader;
        if (loader.equals("forge")) MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDropsEvent(this, drops));
        if (loader.equals("neoforge")) NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.LivingDropsEvent(this, drops));
        drops.forEach(method_37908()::method_8649);
        if (loader.equals("fabric")) ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        method_31472();
    }
}
