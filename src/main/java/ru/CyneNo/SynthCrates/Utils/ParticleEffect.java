/*
 * Each constant's name must equal a Bukkit Particle constant's name, because display looks the
 * Particle up by name at every call.
 */
package ru.CyneNo.SynthCrates.Utils;

import org.bukkit.Location;
import org.bukkit.Particle;

/**
 * The particles a crate effect may name; each is shown through the world's spawnParticle.
 */
public enum ParticleEffect {
	EXPLOSION_NORMAL, EXPLOSION_LARGE, EXPLOSION_HUGE, FIREWORKS_SPARK, WATER_BUBBLE, WATER_SPLASH, WATER_WAKE,
	SUSPENDED, SUSPENDED_DEPTH, CRIT, CRIT_MAGIC, SMOKE_NORMAL, SMOKE_LARGE, SPELL, SPELL_INSTANT, SPELL_MOB,
	SPELL_MOB_AMBIENT, SPELL_WITCH, DRIP_WATER, DRIP_LAVA, VILLAGER_ANGRY, VILLAGER_HAPPY, TOWN_AURA, NOTE, PORTAL,
	ENCHANTMENT_TABLE, FLAME, LAVA, FOOTSTEP, CLOUD, REDSTONE, SNOWBALL, SNOW_SHOVEL, SLIME, HEART, BARRIER,
	WATER_DROP, MOB_APPEARANCE, DRAGON_BREATH, END_ROD, DAMAGE_INDICATOR, SWEEP_ATTACK, TOTEM, SPIT;
	
	public void display(Location loc, double offX, double offY, double offZ, double speed, int amount){
		// Particle.valueOf throws IllegalArgumentException when the server's Particle enum has no
		// constant of this name. Speed is passed as spawnParticle's extra value, so ERUPTION's
		// call (0.2, 1.0, 0.2, 0.1, 30) spawns 30 particles spread 0.2/1.0/0.2 with extra 0.1.
		loc.getWorld().spawnParticle(Particle.valueOf(name()), loc, amount, offX, offY, offZ, speed);
	}
}
