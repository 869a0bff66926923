/*
 * Keys for Crate's effects map, so a crate holds at most one effect per constant.
 */
package ru.CyneNo.SynthCrates.Crates;

public enum CrateEffectType {
	BLOCK, USE, OPEN
}
