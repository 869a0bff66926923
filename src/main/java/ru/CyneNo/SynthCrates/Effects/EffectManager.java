package ru.CyneNo.SynthCrates.Effects;

import org.bukkit.Location;

import ru.CyneNo.SynthCrates.Crates.CrateEffect;
import ru.CyneNo.SynthCrates.Utils.ParticleEffect;

/**
 * Draws each effect type's shape with the crate effect's particle around a location, which is
 * left unchanged.
 */
public class EffectManager {
	
	public static void play(SEffectType type, CrateEffect ce, Location loc){
		ParticleEffect pe = ce.getEffect();
		switch(type){
		case HELIX:
			// two strands winding up two blocks
			for(int i = 0; i < 20; i++){
				double a = i * Math.PI / 5;
				pe.display(loc.clone().add(Math.cos(a), i * 0.1, Math.sin(a)), 0, 0, 0, 0, 1);
				pe.display(loc.clone().add(-Math.cos(a), i * 0.1, -Math.sin(a)), 0, 0, 0, 0, 1);
			}
			break;
		case PULSAR:
			// a flat ring around the location
			for(int i = 0; i < 16; i++){
				double a = i * Math.PI / 8;
				pe.display(loc.clone().add(Math.cos(a), 0, Math.sin(a)), 0, 0, 0, 0, 1);
			}
			break;
		case ERUPTION:
			pe.display(loc, 0.2, 1.0, 0.2, 0.1, 30);
			break;
		case BEACON:
			// a column three blocks high
			for(int i = 0; i < 12; i++){
				pe.display(loc.clone().add(0, i * 0.25, 0), 0, 0, 0, 0, 1);
			}
			break;
		case FIREWORK:
			// a sphere of radius one
			for(int i = 0; i < 6; i++){
				for(int j = 0; j < 6; j++){
					double t = i * Math.PI / 5, f = j * Math.PI / 3;
					pe.display(loc.clone().add(Math.sin(t) * Math.cos(f), Math.cos(t), Math.sin(t) * Math.sin(f)), 0, 0, 0, 0, 1);
				}
			}
			break;
		case SIMPLE:
			pe.display(loc, 0.3, 0.3, 0.3, 0.02, 10);
			break;
		case NONE:
			break;
		}
	}
}
