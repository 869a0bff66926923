/*
 * Bundles an effect shape type, the particle drawn in that shape and a sound. The constructor goes
 * through the setters, so all three stay changeable afterwards. EffectManager.play reads only the
 * particle from it and takes the shape type as a separate argument.
 */
package ru.CyneNo.SynthCrates.Crates;

import org.bukkit.Sound;

import ru.CyneNo.SynthCrates.Effects.SEffectType;
import ru.CyneNo.SynthCrates.Utils.ParticleEffect;

public class CrateEffect {
	private SEffectType type;
	private ParticleEffect effect;
	private Sound sound;
	
	public CrateEffect(SEffectType type, ParticleEffect effect, Sound sound){
		this.setType(type);
		this.setEffect(effect);
		this.setSound(sound);
	}

	public SEffectType getType() {
		return type;
	}

	public void setType(SEffectType type) {
		this.type = type;
	}

	public ParticleEffect getEffect() {
		return effect;
	}

	public void setEffect(ParticleEffect effect) {
		this.effect = effect;
	}

	public Sound getSound() {
		return sound;
	}

	public void setSound(Sound sound) {
		this.sound = sound;
	}
}
