/*
 * Spawns custom mobs described by MobDefinition entries, tags them, and drives their bow and
 * crossbow shooting from a server tick. spawnCustomMob follows a definition's rider links, creates
 * one entity per link, runs applyDefinition on each, and attaches each entity to the previous one.
 * The tags that applyDefinition writes are the only link back to a definition: getMobId,
 * getCustomDamage, onMobDeath, onMobHitPlayer and tick all read them. Three static maps keyed by
 * entity UUID hold each mob's bow and crossbow timing, which tick, shootBow and shootCrossbow
 * share. tick prunes these maps before it uses them.
 */
package g6o5er.mob;

import dev.architectury.platform.Platform;

import g6o5er.Ravents;
import g6o5er.config.ConfigLoader;
import g6o5er.config.MobDefinition;
import g6o5er.config.RaventsConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1355;
import net.minecraft.class_1380;
import net.minecraft.class_1383;
import net.minecraft.class_1665;
import net.minecraft.class_1675;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_2960;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_4135;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class CustomMobHandler {

	/**
	 * The definition id follows this prefix. getMobId strips the prefix from the first tag that
	 * starts with it and returns the rest.
	 */
	public static final String RAVENTS_MOB_TAG_PREFIX = "ravents_mob_";
	public static final String RAVENTS_NO_DROP_TAG = "ravents_no_drop";
	public static final String RAVENTS_CUSTOM_TAG = "ravents_custom_mob";
	/**
	 * Prefixed to the definition id to form a scoreboard team name, which setupTeam then cuts to
	 * 16 characters.
	 */
	public static final String RAVENTS_TEAM_PREFIX = "rav_";
	/**
	 * def.damage follows as text, for example rav_dmg:5.0 for a damage of 5.0. getCustomDamage
	 * parses it back without needing the definition.
	 */
	public static final String RAVENTS_DAMAGE_TAG_PREFIX = "rav_dmg:";

	/**
	 * Counts shooting passes before a charged crossbow may fire again. The count is set to 40
	 * after a shot, and tick runs passes only on every second server tick, so this is about 80
	 * ticks.
	 */
	private static final Map<UUID, Integer> crossbowCooldowns = new HashMap<>();
	/**
	 * Bow wait after a shot: 40 passes, or roughly 80 server ticks, since passes run every second
	 * tick.
	 */
	private static final Map<UUID, Integer> bowCooldowns = new HashMap<>();
	/**
	 * Counts consecutive draw passes for each mob. Reaching 30 fires an arrow, and the entry is
	 * removed on a shot and during any cooldown pass.
	 */
	private static final Map<UUID, Integer> bowDrawTimers = new HashMap<>();
	
	/**
	 * Cached result of the mod check. pehkuiChecked makes sure Platform.isModLoaded is queried
	 * only once.
	 */
	private static boolean pehkuiLoaded = false;
	private static boolean pehkuiChecked = false;

	private static boolean isPehkuiLoaded() {
		if (!pehkuiChecked) {
			pehkuiChecked = true;
			pehkuiLoaded = Platform.isModLoaded("pehkui");
			if (pehkuiLoaded) {
				Ravents.LOGGER.info("[Ravents] Pehkui detected - scale support enabled");
			}
		}
		return pehkuiLoaded;
	}

	/**
	 * Returns the bottom entity of the chain. It returns null when mobId has no definition or when
	 * the first link gives no class_1309 entity. If a later link fails, the chain stops there and
	 * the earlier entities still spawn.
	 */
	public static class_1309 spawnCustomMob(class_3218 level, String mobId, class_243 pos) {
		MobDefinition def = ConfigLoader.MOBS.get(mobId);
		if (def == null) {
			Ravents.LOGGER.warn("Unknown custom mob: {}", mobId);
			return null;
		}

		// Create the riding chain
		List<MobDefinition> defs = new ArrayList<>();
		MobDefinition current = def;
		// Builds the definitions in bottom-to-top order. The rider links must end in null for this
		// loop to stop.
		while (current != null) {
			defs.add(current);
			current = current.rider;
		}

		List<class_1309> chain = new ArrayList<>();

		for (MobDefinition d : defs) {
			// An empty registry lookup ends the chain at this link.
			class_1299<?> type = class_7923.field_41177.method_17966(new class_2960(d.baseEntity)).orElse(null);
			if (type == null) {
				Ravents.LOGGER.warn("Unknown entity type: {}", d.baseEntity);
				break;
			}
			class_1297 e = type.method_5883(level);
			if (e instanceof class_1309 living) {
				// Every link is placed at the same position with zero pitch and a random yaw: a
				// float in [0,1) times 360, for example 0.25 gives 90 degrees.
				living.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, level.field_9229.method_43057() * 360, 0);
				
				// Remove ranged attack goals
				if (living instanceof class_1308 mob) {
					mob.method_5971();
					// Works by reflection and leaves the goals as they are if any step fails.
					removeRangedGoals(mob);
				}

				applyDefinition(living, d);
				chain.add(living);
			} else break;
		}

		// Reached only when the very first link fails, so nothing is added to the level.
		if (chain.isEmpty()) return null;

		// Mount the riders step-by-step
		for (int i = 1; i < chain.size(); i++) {
			// Index 0 ends up as the bottom and the last entry as the top. Each entity is attached
			// to the one directly before it, always with the flag true.
			chain.get(i).method_5873(chain.get(i - 1), true);
		}

		// A team is set up only when the top definition has a rider. It takes the top definition's
		// id even if the chain stopped early and holds a single entity.
		if (defs.get(0).rider != null) {
			setupTeam(level, def.id, chain);
		}

		// Only the bottom entity is passed here. The riders are not passed to the level separately
		// in this method.
		level.method_30771(chain.get(0));
		return chain.get(0);
	}

	@SuppressWarnings("unchecked")
	private static void removeRangedGoals(class_1308 mob) {
		// Any reflection or access failure is swallowed, and the mob keeps its goals.
		try {
			// Find goalSelector field using reflection
			Field goalSelectorField = null;
			for (Field f : class_1308.class.getDeclaredFields()) {
				if (f.getType().equals(class_1355.class)) {
					goalSelectorField = f;
					break;
				}
			}
			if (goalSelectorField == null) return;
			
			goalSelectorField.setAccessible(true);
			class_1355 selector = (class_1355) goalSelectorField.get(mob);
			
			List<class_1352> toRemove = new ArrayList<>();
			// Goals are collected first and removed afterwards, so the selector's collection is
			// not changed while it is being iterated.
			for (class_4135 wrapped : selector.method_35115()) {
				class_1352 g = wrapped.method_19058();
				// Only goals that are instances of class_1380 or class_1383 are removed. Shooting
				// for these mobs is then done by tick.
				if (g instanceof class_1380 || g instanceof class_1383) {
					toRemove.add(g);
				}
			}
			toRemove.forEach(selector::method_6280);
		} catch (Exception ignored) {}
	}

	private static void setupTeam(class_3218 level, String defId, List<class_1309> chain) {
		String teamName = RAVENTS_TEAM_PREFIX + defId;
		// The prefix takes four characters, so only the first 12 characters of the id count. Two
		// ids that share those 12 characters share one team.
		if (teamName.length() > 16) teamName = teamName.substring(0, 16);
		class_2995 scoreboard = level.method_14170();
		class_268 team = scoreboard.method_1153(teamName);
		// The two team flags are set only when the team is created. A team that already exists
		// under this name keeps whatever settings it has.
		if (team == null) {
			team = scoreboard.method_1171(teamName);
			team.method_1135(false);
			team.method_1143(true);
		}
		for (class_1309 e : chain) {
			// Every entity in the chain, the bottom and each rider, joins the same team.
			scoreboard.method_1172(e.method_5845(), team);
		}
	}

	/**
	 * Applies, in order: tags, the three attributes the entity has, scale, armor, held items,
	 * effects and an optional name. spawnCustomMob calls it for each link, and it is public for
	 * other callers.
	 */
	public static void applyDefinition(class_1309 entity, MobDefinition def) {
		entity.method_5780(RAVENTS_MOB_TAG_PREFIX + def.id);
		entity.method_5780(RAVENTS_CUSTOM_TAG);
		entity.method_5780(RAVENTS_DAMAGE_TAG_PREFIX + def.damage);

		// Apply attributes
		if (entity.method_5996(class_5134.field_23716) != null) {
			// The attribute base and the current health both take def.health, for example 40.0 for
			// each. The base is set first.
			entity.method_5996(class_5134.field_23716).method_6192(def.health);
			entity.method_6033((float) def.health);
		}
		if (entity.method_5996(class_5134.field_23721) != null) {
			entity.method_5996(class_5134.field_23721).method_6192(def.damage);
		}
		if (entity.method_5996(class_5134.field_23719) != null) {
			entity.method_5996(class_5134.field_23719).method_6192(def.speed);
		}

		// Apply scale using Pehkui if available
		if (def.scale != 1.0 && isPehkuiLoaded()) {
			applyPehkuiScale(entity, def.scale);
		}

		// Equipment slots
		for (Map.Entry<String, MobDefinition.ItemData> e : def.armor.entrySet()) {
			class_1304 slot = parseSlot(e.getKey());
			if (slot != null) {
				class_1799 stack = createItemStack(e.getValue().item);
				// An empty stack, from air or an unresolved id, leaves the slot untouched and
				// skips enchanting.
				if (!stack.method_7960()) {
					for (Map.Entry<String, Integer> ench : e.getValue().enchantments.entrySet()) {
						class_1887 enchantment = class_7923.field_41176.method_10223(new class_2960(ench.getKey()));
						// Enchantment ids that do not resolve are skipped. Levels are passed
						// exactly as configured.
						if (enchantment != null) stack.method_7978(enchantment, ench.getValue());
					}
					entity.method_5673(slot, stack);
				}
			}
		}

		for (Map.Entry<String, MobDefinition.ItemData> e : def.hands.entrySet()) {
			// Any key other than offhand, in any case, goes to the main hand. With two such keys,
			// the one later in map iteration order overwrites the main hand.
			class_1304 slot = e.getKey().equalsIgnoreCase("offhand") ? class_1304.field_6171 : class_1304.field_6173;
			class_1799 stack = createItemStack(e.getValue().item);
			if (!stack.method_7960()) {
				for (Map.Entry<String, Integer> ench : e.getValue().enchantments.entrySet()) {
					class_1887 enchantment = class_7923.field_41176.method_10223(new class_2960(ench.getKey()));
					if (enchantment != null) stack.method_7978(enchantment, ench.getValue());
				}
				entity.method_5673(slot, stack);
			}
		}

		for (MobDefinition.EffectData eff : def.effects) {
			class_1291 effect = class_7923.field_41174.method_10223(new class_2960(eff.id));
			// Effect ids that do not resolve are skipped. Duration and amplifier come straight
			// from config.
			if (effect != null) entity.method_6092(new class_1293(effect, eff.duration, eff.amplifier));
		}

		if (def.displayName != null && !def.displayName.isEmpty()) {
			// With the global nametag option off, the display name is never set.
			if (RaventsConfig.get().nametagEnabled) {
				entity.method_5665(class_2561.method_43470(def.displayName));
				entity.method_5880(true);
			}
		}

		entity.method_18382();
	}

	/**
	 * Applies Pehkui scale using reflection.
	 */
	private static void applyPehkuiScale(class_1309 entity, double scale) {
		// Every class and method is looked up by name at run time. A missing class ends in the
		// outer catch, which logs a warning.
		try {
			Class<?> scaleUtils = Class.forName("virtuoel.pehkui.util.ScaleUtils");
			
			// Try setScaleOnSpawn first
			try {
				// If this first call fails, the failure is ignored and the per-type loop below
				// still runs.
				Method setScaleOnSpawn = scaleUtils.getMethod("setScaleOnSpawn", class_1297.class, float.class);
				setScaleOnSpawn.invoke(null, entity, (float) scale);
			} catch (Exception ignored) {}
			
			// Also set via ScaleTypes
			Class<?> scaleTypes = Class.forName("virtuoel.pehkui.api.ScaleTypes");
			Class<?> scaleTypeClass = Class.forName("virtuoel.pehkui.api.ScaleType");
			Method getScaleData = scaleTypeClass.getMethod("getScaleData", class_1297.class);
			
			// Every listed type gets the same value. A type name that ScaleTypes lacks fails only
			// its own iteration.
			String[] types = {"BASE", "MODEL_WIDTH", "MODEL_HEIGHT", "HITBOX_WIDTH", "HITBOX_HEIGHT", "EYE_HEIGHT", "WIDTH", "HEIGHT"};
			for (String typeName : types) {
				try {
					Field field = scaleTypes.getField(typeName);
					Object scaleType = field.get(null);
					Object scaleData = getScaleData.invoke(scaleType, entity);
					Method setScale = scaleData.getClass().getMethod("setScale", float.class);
					setScale.invoke(scaleData, (float) scale);
					// Try markForSync
					try {
						// Optional. If markForSync is absent, the scale stays set without it.
						Method markForSync = scaleData.getClass().getMethod("markForSync", boolean.class);
						markForSync.invoke(scaleData, true);
					} catch (Exception ignored) {}
				} catch (Exception ignored) {}
			}
		} catch (Throwable t) {
			// Throwable is caught, so linkage errors only log a warning, just like ordinary
			// exceptions.
			Ravents.LOGGER.warn("[Ravents] Failed to apply Pehkui scale: {}", t.getMessage());
		}
	}

	/**
	 * Returns an empty string when no tag matches. Callers treat an empty string as "not a custom
	 * mob".
	 */
	public static String getMobId(class_1309 entity) {
		for (String tag : entity.method_5752()) {
			if (tag.startsWith(RAVENTS_MOB_TAG_PREFIX)) return tag.substring(RAVENTS_MOB_TAG_PREFIX.length());
		}
		return "";
	}

	/**
	 * Returns the first damage tag that parses. Malformed tags are skipped, and 3.0 is returned
	 * when no tag parses.
	 */
	public static double getCustomDamage(class_1309 entity) {
		for (String tag : entity.method_5752()) {
			if (tag.startsWith(RAVENTS_DAMAGE_TAG_PREFIX)) {
				try { return Double.parseDouble(tag.substring(RAVENTS_DAMAGE_TAG_PREFIX.length())); }
				catch (NumberFormatException ignored) {}
			}
		}
		return 3.0;
	}

	/**
	 * Runs a full spawnCustomMob for each spawnOnDeath entry, count times each, at the dead mob's
	 * position. Children can therefore have riders and their own spawnOnDeath entries.
	 */
	public static void onMobDeath(class_1309 mob) {
		String mobId = getMobId(mob);
		if (mobId.isEmpty()) return;
		MobDefinition def = ConfigLoader.MOBS.get(mobId);
		if (def == null) return;
		// Requires a class_3218 level. Any other level type throws ClassCastException here.
		class_3218 level = (class_3218) mob.method_37908();
		for (MobDefinition.SpawnOnDeath sod : def.spawnOnDeath) {
			// A count of zero or below spawns nothing.
			for (int i = 0; i < sod.count; i++) spawnCustomMob(level, sod.mobId, mob.method_19538());
		}
	}

	/**
	 * Looks the attacker up by its id tag and applies its definition's onHitEffects to the player.
	 * Unknown ids and unresolved effects do nothing.
	 */
	public static void onMobHitPlayer(class_1309 attacker, class_3222 target) {
		String mobId = getMobId(attacker);
		if (mobId.isEmpty()) return;
		MobDefinition def = ConfigLoader.MOBS.get(mobId);
		if (def == null) return;
		for (MobDefinition.EffectData eff : def.onHitEffects) {
			class_1291 effect = class_7923.field_41174.method_10223(new class_2960(eff.id));
			if (effect != null) target.method_6092(new class_1293(effect, eff.duration, eff.amplifier));
		}
	}

	private static class_1304 parseSlot(String name) {
		// toLowerCase uses the default locale.
		return switch (name.toLowerCase()) {
			case "head" -> class_1304.field_6169;
			case "chest" -> class_1304.field_6174;
			case "legs" -> class_1304.field_6172;
			case "feet" -> class_1304.field_6166;
			default -> null;
		};
	}

	private static class_1799 createItemStack(String itemId) {
		// Null, empty and air in any case give the empty stack. The empty stack is also returned
		// when the registry lookup returns null.
		if (itemId == null || itemId.isEmpty() || itemId.equalsIgnoreCase("air")) return class_1799.field_8037;
		class_1792 item = class_7923.field_41178.method_10223(new class_2960(itemId));
		return item == null ? class_1799.field_8037 : new class_1799(item);
	}

	// ==================== MOB RANGED ATTACKS ====================

	/**
	 * Called every tick for Ravents mobs to shoot at players.
	 * Uses shared static maps.
	 */
	public static void tick(MinecraftServer server) {
		// Clean up expired cooldown entries
		crossbowCooldowns.entrySet().removeIf(e -> e.getValue() <= 0);
		// Both maps are pruned on every tick, before the parity check below, so an entry that has
		// reached 0 is dropped rather than kept. Entries of a mob that no level still holds alive
		// are dropped from all three maps.
		bowCooldowns.entrySet().removeIf(e -> e.getValue() <= 0);
		// List.of holds the same map objects, so removeIf edits the static maps themselves. Each
		// key costs one entity lookup per level on every tick, including the ticks skipped by the
		// parity check.
		for (Map<UUID, Integer> map : List.of(crossbowCooldowns, bowCooldowns, bowDrawTimers)) {
			map.keySet().removeIf(id -> {
				for (class_3218 level : server.method_3738()) {
					class_1297 entity = level.method_14190(id);
					if (entity != null && entity.method_5805()) return false;
				}
				return true;
			});
		}
		
		// Run only every 2 ticks
		if (server.method_3780() % 2 != 0) return;
		
		// Scans every entity in every level on each pass. Only instances of class_1308 that carry
		// a mob id tag continue.
		for (class_3218 level : server.method_3738()) {
			for (class_1297 entity : level.method_27909()) {
				if (!(entity instanceof class_1308 mob)) continue;
				
				boolean isRaventsMob = false;
				for (String tag : mob.method_5752()) {
					if (tag.startsWith(RAVENTS_MOB_TAG_PREFIX)) { isRaventsMob = true; break; }
				}
				if (!isRaventsMob) continue;
				
				// Read before targeting, so every shot in this pass uses the tagged damage, or 3.0
				// when there is none.
				double customDamage = getCustomDamage(mob);
				
				// Check for existing target first
				class_1309 target = mob.method_5968();
				// An existing live target is kept even beyond 20 blocks. Only a missing or dead
				// target is replaced by the nearest eligible player.
				if (target == null || !target.method_5805()) {
					// Find nearest player
					target = findNearestPlayer(level, mob);
					if (target != null) {
						mob.method_5980(target);
					}
				}
				
				if (target == null || !target.method_5805()) continue;
				
				// This is a squared distance. 225 is 15 squared, so a target 16 blocks away (256)
				// is skipped.
				double distSq = mob.method_5858(target);
				
				// Should we shoot?
				if (distSq > 225 || !mob.method_5985().method_6369(target)) continue; // 15 blocks range
				
				// The mob turns toward the target only after the range and method_6369 checks
				// pass.
				mob.method_5988().method_6226(target, 30.0F, 30.0F);
				
				// Handle both bows and crossbows - supports main hand and offhand
				class_1799 mainHand = mob.method_6047();
				class_1799 offHand = mob.method_6079();
				
				// A bow beats a crossbow, and the main hand beats the offhand. A mob holding a bow
				// and a crossbow uses only the bow.
				if (mainHand.method_31574(class_1802.field_8102)) { // Bow in main hand
					shootBow(mob, target, class_1268.field_5808, customDamage);
				} else if (offHand.method_31574(class_1802.field_8102)) { // Bow in offhand
					shootBow(mob, target, class_1268.field_5810, customDamage);
				} else if (mainHand.method_31574(class_1802.field_8399)) { // Crossbow in main hand
					shootCrossbow(mob, target, class_1268.field_5808, customDamage);
				} else if (offHand.method_31574(class_1802.field_8399)) { // Crossbow in offhand
					shootCrossbow(mob, target, class_1268.field_5810, customDamage);
				}
			}
		}
	}

	/**
	 * Called once per pass, so 30 draw steps take about 60 server ticks. When no cooldown runs,
	 * each call adds one draw step and starts use if needed. A gap in range does not reset the
	 * count, because shootBow is simply not called during it.
	 */
	private static void shootBow(class_1308 mob, class_1309 target, class_1268 hand, double customDamage) {
		UUID mobUUID = mob.method_5667();
		
		// Check cooldown
		Integer cooldown = bowCooldowns.get(mobUUID);
		if (cooldown != null && cooldown > 0) {
			bowCooldowns.put(mobUUID, cooldown - 1);
			bowDrawTimers.remove(mobUUID);
			// Stops any use in progress during the cooldown, so the next draw starts fresh.
			if (mob.method_6115()) mob.method_6021();
			return;
		}
		
		// Track draw time
		int drawTime = bowDrawTimers.getOrDefault(mobUUID, 0);
		drawTime++;
		bowDrawTimers.put(mobUUID, drawTime);
		
		// Start using the bow
		if (!mob.method_6115()) {
			mob.method_6019(hand);
		}
		
		// After 30 draw steps, shoot
		if (drawTime >= 30) {
			if (mob.method_6115()) {
				mob.method_6021(); // Release the bow
			}
			// Power 1.0 makes the arrow damage equal customDamage.
			performBowShotManually(mob, target, 1.0F, customDamage);
			bowCooldowns.put(mobUUID, 40);
			bowDrawTimers.remove(mobUUID);
		}
	}

	/**
	 * Aims from the x and z differences and from a third of the target's height. The aim is lifted
	 * by 0.2 times the horizontal distance, so a target 10 blocks away adds 2.0 to the vertical
	 * component. The arrow is then moved to 0.1 below the mob's eye height and spawned.
	 */
	private static void performBowShotManually(class_1308 mob, class_1309 target, float power, double customDamage) {
		class_3218 level = (class_3218) mob.method_37908();
		
		// Create arrow
		class_1799 arrowStack = new class_1799(class_1802.field_8107);
		class_1665 arrow = class_1675.method_18813(mob, arrowStack, power);
		
		// Calculate trajectory
		double dx = target.method_23317() - mob.method_23317();
		// dy is measured from the arrow's height as created, before method_5814 moves it.
		double dy = target.method_23323(0.3333333333333333) - arrow.method_23318();
		double dz = target.method_23321() - mob.method_23321();
		double horizontalDist = Math.sqrt(dx * dx + dz * dz);
		
		double velocity = 1.6; // Arrow velocity
		// Inaccuracy is 14 minus 4 times method_5461, so a value of 2 gives 6. A higher value aims
		// tighter.
		double inaccuracy = 14.0F - level.method_8407().method_5461() * 4; // Difficulty affects accuracy
		
		// Speed is always 1.6 here. Power only scales damage.
		arrow.method_7485(dx, dy + horizontalDist * 0.2, dz, (float) velocity, (float) inaccuracy);
		arrow.method_7438(customDamage * power);
		arrow.field_7572 = class_1665.class_1666.field_7592;
		
		arrow.method_5814(
			mob.method_23317(),
			mob.method_23320() - 0.1,
			mob.method_23321()
		);
		
		level.method_8649(arrow);
		// The pitch is 1 divided by a value in [0.8, 1.2), which puts it at about 0.83 to 1.25.
		mob.method_5783(class_3417.field_14633, 1.0F, 1.0F / (mob.method_6051().method_43057() * 0.4F + 0.8F));
	}

	/**
	 * Works in two phases. Without a charge, the crossbow is used until its use time reaches the
	 * charge time and is then marked charged. A charged crossbow fires once its cooldown is spent.
	 * Unlike the bow, this cooldown counts down only while the crossbow is charged.
	 */
	private static void shootCrossbow(class_1308 mob, class_1309 target, class_1268 hand, double customDamage) {
		UUID mobUUID = mob.method_5667();
		class_1799 crossbow = mob.method_5998(hand);
		// Returns without action if the given hand does not hold a crossbow.
		if (crossbow.method_7960() || !crossbow.method_31574(class_1802.field_8399)) return;
		
		boolean isCharged = class_1764.method_7781(crossbow);
		
		if (isCharged) {
			// Check cooldown before shooting
			Integer cooldown = crossbowCooldowns.get(mobUUID);
			if (cooldown != null && cooldown > 0) {
				crossbowCooldowns.put(mobUUID, cooldown - 1);
				return;
			}
			
			performCrossbowShotManually(mob, target, hand, crossbow, customDamage);
			crossbowCooldowns.put(mobUUID, 40);
		} else {
			// Charge the crossbow - use manual approach
			if (!mob.method_6115()) {
				mob.method_6019(hand);
			} else {
				// If already using item, check if fully charged
				if (mob.method_6058() == hand) {
					int ticks = mob.method_6048();
					int chargeTime = class_1764.method_7775(crossbow);
					if (ticks >= chargeTime) {
						mob.method_6021(); // Release to finish charging
						// The stack is marked charged directly, so the next pass takes the firing
						// branch.
						class_1764.method_7782(crossbow, true);
						mob.method_5783(class_3417.field_14626, 1.0F, 1.0F / (mob.method_6051().method_43057() * 0.4F + 0.8F));
					}
				}
			}
		}
	}

	/**
	 * Uses the same aim and spawn point as the bow shot, but damage is customDamage with no power
	 * factor. The stack is marked uncharged afterwards, so the next pass starts charging again.
	 */
	private static void performCrossbowShotManually(class_1308 mob, class_1309 target, class_1268 hand, class_1799 crossbow, double customDamage) {
		class_3218 level = (class_3218) mob.method_37908();
		
		// Create arrow
		class_1799 arrowStack = new class_1799(class_1802.field_8107);
		// 1.6 is passed where the bow path passes its power of 1.0.
		class_1665 arrow = class_1675.method_18813(mob, arrowStack, 1.6F);
		
		// Calculate trajectory
		double dx = target.method_23317() - mob.method_23317();
		double dy = target.method_23323(0.3333333333333333) - arrow.method_23318();
		double dz = target.method_23321() - mob.method_23321();
		double horizontalDist = Math.sqrt(dx * dx + dz * dz);
		
		arrow.method_7485(dx, dy + horizontalDist * 0.2, dz, 1.6F, 14 - level.method_8407().method_5461() * 4);
		arrow.method_7438(customDamage);
		arrow.field_7572 = class_1665.class_1666.field_7592;
		
		arrow.method_5814(
			mob.method_23317(),
			mob.method_23320() - 0.1,
			mob.method_23321()
		);
		
		level.method_8649(arrow);
		
		// Reset crossbow state
		class_1764.method_7782(crossbow, false);
		
		mob.method_5783(class_3417.field_15187, 1.0F, 1.0F / (mob.method_6051().method_43057() * 0.4F + 0.8F));
	}

	/**
	 * Returns the closest live player within 20 blocks (squared distance under 400) for whom both
	 * method_7337 and method_7325 are false, or null if there is none. The comparison is strict,
	 * so a tie keeps the player found first.
	 */
	private static class_3222 findNearestPlayer(class_3218 level, class_1308 mob) {
		class_3222 nearest = null;
		double nearestDist = Double.MAX_VALUE;
		
		for (class_3222 player : level.method_18456()) {
			if (!player.method_5805() || player.method_7337() || player.method_7325()) continue;
			double dist = mob.method_5858(player);
			if (dist < nearestDist && dist < 400) { // Max 20 block range check
				nearestDist = dist;
				nearest = player;
			}
		}
		
		return nearest;
	}
}
