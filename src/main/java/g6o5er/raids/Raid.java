/*
 * Runs one owner's wave-based raid on the server through a per-tick state machine. Once a wave is
 * spawned, each `tick` drops dead tracked mobs and refreshes glow and boss-bar viewers. When the
 * list empties after at least one kill, `tick` either finishes the raid or starts a 60-tick
 * transition that ends in `spawnCurrentWave`. `onMobDeath` must be called for each tracked death
 * so kills are counted and on-death spawns are tracked. `completeRaid` and `failRaid` set
 * `isFinished` and end in `cleanup`, which discards remaining mobs and hides the bar.
 */
package g6o5er.raids;

import g6o5er.config.ConfigLoader;
import g6o5er.config.MobDefinition;
import g6o5er.config.RaidDefinition;
import g6o5er.config.RaventsConfig;
import g6o5er.data.RaventsSavedData;
import g6o5er.mob.CustomMobHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1259;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class Raid {
	public final RaidDefinition definition;
	public final UUID ownerUUID;
	/**
	 * Fixed starting position; `currentSpawnPos` is the one that moves when the raid is
	 * teleported.
	 */
	public final class_243 originalSpawnPos;

	/**
	 * Holds wave members, their passengers and on-death spawns alike; the empty-list check in
	 * `tick` decides when a wave is over.
	 */
	public final List<UUID> activeMobUUIDs = new ArrayList<>();
	public int currentWave = 0;
	public int mobsKilledInWave = 0;
	/**
	 * Total deaths a wave is expected to produce, used as the denominator of boss-bar progress.
	 */
	public int expectedMobCount = 0;
	public boolean isFinished = false;

	public boolean isTransitioning = false;
	public int transitionTimer = 0;

	private class_3213 bossEvent;
	private class_243 currentSpawnPos;

	public Raid(RaidDefinition def, UUID ownerUUID, class_243 spawnPos) {
		this.definition = def;
		this.ownerUUID = ownerUUID;
		this.originalSpawnPos = spawnPos;
		this.currentSpawnPos = spawnPos;
	}

	/**
	 * Creates the bar with an empty title when raid names are disabled, so `tick` never sets its
	 * title either.
	 */
	public void createBossBar() {
		class_2561 name = RaventsConfig.get().raidNameOnBarEnabled ? class_2561.method_43470(definition.displayName) : class_2561.method_43470("");
		bossEvent = new class_3213(name, class_1259.class_1260.field_5784, class_1259.class_1261.field_5795);
		bossEvent.method_5408(1.0f);
	}

	public class_3222 getOwner(MinecraftServer server) {
		return server.method_3760().method_14602(this.ownerUUID);
	}

	/**
	 * Returns false once the raid has ended this tick or earlier, and true while it is still
	 * running.
	 */
	public boolean tick(MinecraftServer server) {
		if (isFinished) return false;

		class_3222 owner = getOwner(server);
		if (owner == null || !owner.method_5805() || owner.method_14239()) {
			failRaid(server, "owner disconnected");
			return false;
		}

		class_3218 level = owner.method_51469();
		// Drop tracked mobs that are no longer found or alive in any level, so the emptiness check
		// below reflects living wave members even after the owner changes dimension.
		activeMobUUIDs.removeIf(mobUuid -> {
			for (class_3218 lvl : server.method_3738()) {
				class_1297 entity = lvl.method_14190(mobUuid);
				if (entity != null && entity.method_5805()) return false;
			}
			return true;
		});

		if (RaventsConfig.get().raidGlowEffectEnabled) {
			for (UUID uuid : activeMobUUIDs) {
				class_1297 entity = level.method_14190(uuid);
				if (entity instanceof class_1309 mob && !mob.method_6059(class_1294.field_5912)) {
					mob.method_6092(new class_1293(class_1294.field_5912, 60, 0, false, false));
				}
			}
		}

		double distanceToPlayer = owner.method_5649(currentSpawnPos.field_1352, currentSpawnPos.field_1351, currentSpawnPos.field_1350);
		// The value is compared against the squared distance, matching the 128 * 128 check below,
		// so 25600 means more than 160 blocks.
		if (distanceToPlayer > 25600) {
			teleportRaidToPlayer(server, owner);
		}

		updateBossBarViewers(server);

		if (isTransitioning) {
			transitionTimer--;
			if (transitionTimer <= 0) {
				isTransitioning = false;
				spawnCurrentWave(level);
			}
		} else if (activeMobUUIDs.isEmpty() && mobsKilledInWave > 0) {
			// With three waves and currentWave 2, 2 + 1 >= 3 completes the raid instead of
			// indexing past the list.
			if (currentWave + 1 >= definition.waves.size()) {
				completeRaid(server);
				return false;
			}
			currentWave++;
			isTransitioning = true;
			transitionTimer = 60;
			if (bossEvent != null) bossEvent.method_5408(0.0f);
			mobsKilledInWave = 0;
		} else {
			if (bossEvent != null) {
				int maxCount = Math.max(1, this.expectedMobCount);
				// With 12 expected deaths and 3 kills, progress is 1 - 3/12 = 0.75; the clamp
				// keeps extra kills from pushing it below zero.
				float progress = 1.0f - ((float) mobsKilledInWave / maxCount);
				bossEvent.method_5408(Math.max(0, Math.min(1, progress)));

				if (RaventsConfig.get().raidNameOnBarEnabled) {
					bossEvent.method_5413(class_2561.method_43469("ravents.raid.bossbar.wave", definition.displayName, currentWave + 1));
				}
			}
		}
		return true;
	}

	private void teleportRaidToPlayer(MinecraftServer server, class_3222 owner) {
		class_243 newSpawn = RaidManager.findPathableSpawnPosition(owner, definition);
		// If no spot is found the spawn stays put, so the distance check fires again on the next
		// tick.
		if (newSpawn == null) return;

		this.currentSpawnPos = newSpawn;
		class_3218 level = owner.method_51469();

		// Only alive mobs in the owner's current level are moved.
		for (UUID uuid : new ArrayList<>(activeMobUUIDs)) {
			class_1297 entity = level.method_14190(uuid);
			if (entity instanceof class_1309 mob && mob.method_5805()) {
				mob.method_5859(newSpawn.field_1352, newSpawn.field_1351, newSpawn.field_1350);
			}
		}
		owner.method_43496(class_2561.method_43471("ravents.raid.teleported"));
	}

	private void updateBossBarViewers(MinecraftServer server) {
		if (bossEvent == null) return;
		// Clears every viewer first, then re-adds only players within 128 blocks of the current
		// spawn.
		for (class_3222 p : new ArrayList<>(bossEvent.method_14092())) {
			bossEvent.method_14089(p);
		}
		for (class_3222 p : server.method_3760().method_14571()) {
			if (p.method_5649(currentSpawnPos.field_1352, currentSpawnPos.field_1351, currentSpawnPos.field_1350) <= 128 * 128) {
				bossEvent.method_14088(p);
			}
		}
	}

	public void spawnCurrentWave(class_3218 level) {
		if (currentWave >= definition.waves.size()) return;
		RaidDefinition.WaveData wave = definition.waves.get(currentWave);
		// Resetting here discards any UUIDs left from the previous wave, so the list holds only
		// this wave's mobs.
		activeMobUUIDs.clear();
		mobsKilledInWave = 0;
		expectedMobCount = 0;
		Random random = new Random();

		for (RaidDefinition.WaveMob wm : wave.mobs) {
			int chainSize = countMobChainSize(wm.mobId);
			// Counts riders and on-death spawns per spawned mob, so the progress bar covers every
			// death the wave can cause.
			expectedMobCount += wm.count * chainSize;

			for (int i = 0; i < wm.count; i++) {
				class_243 mobSpawnPos = getRandomCirclePosition(level, currentSpawnPos, random);
				class_1309 mob = spawnMobFromId(level, wm.mobId, mobSpawnPos);
				if (mob != null) {
					if (wm.noDrop) mob.method_5780(CustomMobHandler.RAVENTS_NO_DROP_TAG);
					mob.method_5780("ravents_raid_mob");
					activeMobUUIDs.add(mob.method_5667());
					trackPassengers(mob); // riders spawned with the mob belong to the wave too
				}
			}
		}
		if (bossEvent != null) bossEvent.method_5408(1.0f);
	}

	/**
	 * Ids present in the custom mob config take priority; any other id is looked up in the entity
	 * registry, and non-living or unknown types yield null.
	 */
	private class_1309 spawnMobFromId(class_3218 level, String mobId, class_243 pos) {
		if (ConfigLoader.MOBS.containsKey(mobId)) {
			return CustomMobHandler.spawnCustomMob(level, mobId, pos);
		}
		class_1299<?> type = class_7923.field_41177.method_17966(new class_2960(mobId)).orElse(null);
		if (type == null) return null;
		class_1297 entity = type.method_5883(level);
		if (entity instanceof class_1309 living) {
			living.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, level.field_9229.method_43057() * 360, 0);
			level.method_8649(living);
			return living;
		}
		return null;
	}

	private class_243 getRandomCirclePosition(class_3218 level, class_243 center, Random random) {
		// Tries 15 random points on a ring of radius spawnDistance ±1 and falls back to the center
		// if none pass the height and safety checks.
		for(int attempt = 0; attempt < 15; attempt++) {
			double angle = random.nextDouble() * Math.PI * 2;
			double distance = definition.spawnDistance + (random.nextDouble() - 0.5) * 2.0;
			double x = center.field_1352 + Math.cos(angle) * distance;
			double z = center.field_1350 + Math.sin(angle) * distance;

			int groundY = level.method_8624(class_2902.class_2903.field_13203, (int)Math.floor(x), (int)Math.floor(z));

			if (groundY > level.method_31607()) {
				class_243 pos = new class_243(x, groundY, z);
				if (isSafeSpawn(level, pos)) {
					return pos;
				}
			}
		}
		return center;
	}

	/**
	 * Rejects positions where either of the two blocks above has collision, the block below fails
	 * the support check, or the first block above holds fluid.
	 */
	private boolean isSafeSpawn(class_3218 level, class_243 pos) {
		class_2338 bp = new class_2338((int)Math.floor(pos.field_1352), (int)Math.floor(pos.field_1351), (int)Math.floor(pos.field_1350));
		class_2338 above1 = bp.method_10084();
		class_2338 above2 = above1.method_10084();
		if (!level.method_8320(above1).method_26220(level, above1).method_1110()) return false;
		if (!level.method_8320(above2).method_26220(level, above2).method_1110()) return false;
		if (!level.method_8320(bp.method_10074()).method_26216(level, bp.method_10074())) return false;
		if (level.method_8320(above1).method_26227().method_15771()) return false;
		return true;
	}

	/**
	 * A custom mob with two riders and two plain on-death spawns counts 1 + 2 + 2*1 = 5; ids not
	 * in the custom config count 1.
	 */
	private int countMobChainSize(String mobId) {
		MobDefinition def = ConfigLoader.MOBS.get(mobId);
		if (def == null) return 1;

		int total = 1;
		MobDefinition current = def.rider;
		// Follows only this definition's rider chain; on-death spawns are counted through the
		// recursive call below.
		while (current != null) {
			total++;
			current = current.rider;
		}
		for (MobDefinition.SpawnOnDeath sod : def.spawnOnDeath) {
			total += sod.count * countMobChainSize(sod.mobId);
		}
		return total;
	}

	/**
	 * Recurses so stacked riders at any depth get the raid tag and are tracked.
	 */
	private void trackPassengers(class_1309 mob) {
		for (class_1297 passenger : mob.method_5685()) {
			if (passenger instanceof class_1309 livingPass) {
				activeMobUUIDs.add(livingPass.method_5667());
				livingPass.method_5780("ravents_raid_mob");
				trackPassengers(livingPass);
			}
		}
	}

	public boolean containsMob(class_1309 mob) {
		return activeMobUUIDs.contains(mob.method_5667());
	}

	/**
	 * Kills of on-death spawns and passengers also increment the counter, matching how
	 * `countMobChainSize` builds the expected total.
	 */
	public void onMobDeath(class_1309 mob) {
		activeMobUUIDs.remove(mob.method_5667());
		mobsKilledInWave++;

		String mobId = CustomMobHandler.getMobId(mob);
		class_3218 level = (class_3218) mob.method_37908();

		if (!mobId.isEmpty()) {
			MobDefinition def = ConfigLoader.MOBS.get(mobId);
			if (def != null) {
				for (MobDefinition.SpawnOnDeath sod : def.spawnOnDeath) {
					for (int i = 0; i < sod.count; i++) {
						// Children appear at the dead mob's position and join the current wave,
						// keeping the list non-empty until they die too.
						class_1309 spawned = spawnMobFromId(level, sod.mobId, mob.method_19538());
						if (spawned != null) {
							spawned.method_5780("ravents_raid_mob");
							activeMobUUIDs.add(spawned.method_5667());
							trackPassengers(spawned);
						}
					}
				}
			}
		}
	}

	/**
	 * Searches every level for each UUID, since mobs may be in a different dimension from the
	 * owner.
	 */
	public void cleanup(MinecraftServer server) {
		for (UUID uuid : activeMobUUIDs) {
			for (class_3218 lvl : server.method_3738()) {
				class_1297 entity = lvl.method_14190(uuid);
				if (entity != null && entity.method_5805()) {
					entity.method_31472();
				}
			}
		}
		activeMobUUIDs.clear();
		if (bossEvent != null) {
			bossEvent.method_14094();
			bossEvent = null;
		}
	}

	/**
	 * Rewards, saved stats and the message need an online owner; cleanup runs either way.
	 */
	private void completeRaid(MinecraftServer server) {
		this.isFinished = true;
		class_3222 owner = getOwner(server);
		if (owner != null) {
			if (definition.rewards.experience > 0) owner.method_7255(definition.rewards.experience);
			for (Map.Entry<String, Integer> entry : definition.rewards.items.entrySet()) {
				// Each reward entry is a registry id mapped to a stack count.
				class_1792 item = class_7923.field_41178.method_10223(new class_2960(entry.getKey()));
				if (item != null) owner.method_31548().method_7394(new class_1799(item, entry.getValue()));
			}
			RaventsSavedData data = RaventsSavedData.get(server);
			data.markRaidCompleted(owner.method_5667(), definition.id);
			data.incrementStat(owner.method_5667(), "raids_won");
			// Saved immediately after both updates so completion and the win stat are written
			// together.
			data.saveToDisk();
			owner.method_43496(class_2561.method_43469("ravents.raid.completed", definition.displayName));
		}
		cleanup(server);
	}

	private void failRaid(MinecraftServer server, String reason) {
		this.isFinished = true;
		class_3222 owner = getOwner(server);
		if (owner != null) {
			// Spaces become underscores to form a translation key, so "owner disconnected" reads
			// `ravents.raid.reason.owner_disconnected`.
			class_2561 reasonComponent = class_2561.method_43471("ravents.raid.reason." + reason.replace(" ", "_"));
			owner.method_43496(class_2561.method_43469("ravents.raid.failed", reasonComponent));
		}
		cleanup(server);
	}
}
