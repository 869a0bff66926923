/*
 * Crate kinds; CrateMenu.build puts only MENU_CRATE crates into menus.
 */
package ru.CyneNo.SynthCrates.Crates;

public enum CrateType {
	ITEM_CRATE, BLOCK_CRATE, MENU_CRATE
}
