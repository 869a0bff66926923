/*
 * Crate sub-kinds; CSGO, MYSTERY and ROULETTE share names with CrateUtils' layouts.
 */
package ru.CyneNo.SynthCrates.Crates;

public enum CrateSubType {
	CSGO, MYSTERY, ROULETTE, NONE
}
