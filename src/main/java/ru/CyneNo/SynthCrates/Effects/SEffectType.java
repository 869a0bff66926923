/*
 * Enumerates seven named effect kinds, with NONE among them.
 */
package ru.CyneNo.SynthCrates.Effects;

public enum SEffectType {
	HELIX,
	PULSAR,
	ERUPTION,
	BEACON,
	FIREWORK,
	SIMPLE,
	NONE
}
