/*
 * Drives the in-game crate editor through the EditorTest helpers create, find and type, clicking
 * slots and chatting values. The checks cover view titles such as CE:Eff, CE:Edit, CR:Main and
 * CR:Edit, the "Current" lore of each field, and what lands in crates/<id>.yml.
 */
package ru.CyneNo.SynthCrates;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EditorRewardsTest extends ServerTest {

	/** A new op player creates the crate and opens its rewards list. */
	static String rewards(String p, String id) {
		EditorTest.create(p, id);
		// Opens the crate's edit view from the editor list, then slot 44, the rewards list.
		return run("click " + p + " " + EditorTest.find(p, id), "click " + p + " 44", "view " + p);
	}

	@Test
	void effectsAreChangedAndSaved() throws Exception {
		EditorTest.create("Eve", "fx");
		// Slot 43 of the crate edit view opens the effects view, which starts with the SIMPLE
		// type.
		String out = run("click Eve " + EditorTest.find("Eve", "fx"), "click Eve 43", "view Eve");
		assertTrue(out.contains("CE:Eff fx") && out.contains("19: NAME_TAG:0 x1 name=§6Effect Type lore=[§7Current: §6SIMPLE]"), out);
		// slot, typed value; BLOCK, USE and OPEN each get their own values
		String[][] steps = {
			{"19", "pulsar"}, {"28", "cloud"}, {"37", "ui_button_click"}, {"22", "eruption"}, {"31", "heart"},
			{"40", "entity_bat_takeoff"}, {"25", "beacon"}, {"34", "lava"}, {"43", "block_anvil_land"},
		};
		// Columns 19, 22 and 25 set the type for BLOCK, USE and OPEN, and the same column +9 and
		// +18 sets the particle and the sound.
		for (String[] s : steps) {
			out = EditorTest.type("Eve", s[0], s[1]);
			// The value is typed in lower case but shown in upper case.
			assertTrue(out.contains("CE:Eff fx") && out.contains(s[0] + ": ") && out.contains("§7Current: §6" + s[1].toUpperCase() + "]"), s[0] + "\n" + out);
		}
		String yml = read("crates/fx.yml");
		assertTrue(yml.contains("BLOCK:\n    Type: PULSAR\n    Particle: CLOUD\n    Sound: UI_BUTTON_CLICK"), yml);
		assertTrue(yml.contains("USE:\n    Type: ERUPTION\n    Particle: HEART\n    Sound: ENTITY_BAT_TAKEOFF"), yml);
		assertTrue(yml.contains("OPEN:\n    Type: BEACON\n    Particle: LAVA\n    Sound: BLOCK_ANVIL_LAND"), yml);

		// Each row holds a slot, a bad value and then a good value for that slot.
		for (String[] s : new String[][] {{"19", "sparkle", "simple"}, {"28", "sparkle", "flame"}, {"37", "boom", "ui_button_click"}}) {
			out = run("click Eve " + s[0], "chat Eve " + s[1], "tick", "view Eve");
			// A bad value closes the view with an error, and the chat line is not broadcast.
			assertTrue(out.contains("Invalid type!") && out.contains("[Eve view] none") && !out.contains("<Eve>"), out);
			assertTrue(run("chat Eve " + s[2], "tick", "view Eve").contains("§7Current: §6" + s[2].toUpperCase() + "]"));
		}
		// Slot 49 returns to the crate edit view.
		assertTrue(run("click Eve 49", "view Eve").contains("CE:Edit fx"));
	}

	@Test
	void rewardsAreCreatedAndRemovedKeepingTheOthers() throws Exception {
		String out = rewards("Fay", "loot");
		// A new crate starts on page 1 of its rewards with none listed.
		assertTrue(out.contains("CR:Main loot:1") && !out.contains("Reward #"), out);
		// Three clicks on 49 add rewards 0, 1 and 2, and a right-click on slot 1 removes reward 1.
		out = run("click Fay 49", "click Fay 49", "click Fay 49", "click Fay 1 right", "view Fay");
		assertTrue(out.contains("0: ENDER_CHEST:0 x1 name=§6Reward #0") && out.contains("1: ENDER_CHEST:0 x1 name=§6Reward #2") && !out.contains("#1"), out);
		String yml = read("crates/loot.yml");
		// The remaining rewards keep their ids 0 and 2; nothing is renumbered.
		assertTrue(yml.contains("'0':") && !yml.contains("'1':") && yml.contains("'2':"), yml);
		out = run("click Fay 49", "view Fay");
		// The next new reward fills the freed id 1.
		assertTrue(out.contains("name=§6Reward #1") && out.contains("name=§6Reward #2") && read("crates/loot.yml").contains("'1':"), out);
		// Slot 48 leads back to the crate edit view.
		assertTrue(run("click Fay 48", "view Fay").contains("CE:Edit loot"));
	}

	@Test
	void rewardFieldsAreChangedAndSaved() throws Exception {
		rewards("Gus", "prize");
		// Creates rewards 0 to 2 and opens reward 2's edit view.
		String out = run("click Gus 49", "click Gus 49", "click Gus 49", "click Gus 2", "view Gus");
		assertTrue(out.contains("CR:Edit prize:2") && out.contains("20: APPLE:0 x1 name=§eReward Item"), out);
		// slot and click, typed value (none for a toggle), what reward 2 holds in crates/prize.yml then
		String[][] steps = {
			{"19", "&aBig", "name: §aBig"}, {"28", "12.5", "chance: 12.5"}, {"21", "say hi %p", "value: say hi %p"},
			{"29", null, "item:\n        use: false"}, {"30", null, "cmd:\n        use: false"},
			{"23", "diamond", "type: DIAMOND"}, {"32", "5", "data: 5"}, {"24", "&bShiny", "name: §bShiny"},
			{"25", "&7Line", "- §7Line"}, {"25 right", null, "lore: []"}, {"33", null, "enchant: true"}, {"33", null, "enchant: false"},
		};
		for (String[] s : steps) {
			// A null value marks a toggle slot, which is clicked with no typed value.
			out = s[1] == null ? run("click Gus " + s[0], "view Gus") : EditorTest.type("Gus", s[0], s[1]);
			assertTrue(out.contains("[Gus view] §1§3§3§7CR:Edit prize:2 (54)"), s[0] + "\n" + out);
			// The text after the key '2': holds reward 2's section.
			String reward = read("crates/prize.yml").split("'2':")[1];
			assertTrue(reward.contains(s[2]), s[0] + "\n" + reward);
		}
		assertTrue(run("synthcrates give Gus example_item 1", "click Gus 81 shift-left", "inv Gus").contains("[Gus inv] 0: CHEST"));
		out = run("cursor Gus 0", "click Gus 20", "view Gus", "inv Gus");
		// The cursor item dropped on slot 20 becomes the reward item and leaves the inventory
		// empty.
		assertTrue(out.contains("20: CHEST:0 x1 name=§eReward Item lore=[§7Current: §eCHEST") && !out.contains("[Gus inv]"), out);
		assertTrue(read("crates/prize.yml").split("'2':")[1].contains("type: CHEST"), read("crates/prize.yml"));
		// Slot 49 returns to page 1 of the rewards list.
		assertTrue(run("click Gus 49", "view Gus").contains("CR:Main prize:1"));
	}

	@Test
	void wrongRewardInputIsRefusedAndAskedAgain() throws Exception {
		rewards("Hal", "oops");
		run("click Hal 49", "click Hal 0");
		// Each row holds a slot, a bad value, the expected error and a valid retry, for chance,
		// data and material.
		for (String[] s : new String[][] {{"28", "lots", "Invalid value!", "7"}, {"32", "red", "Invalid value!", "3"}, {"23", "gem", "Invalid material!", "stone"}}) {
			String out = run("click Hal " + s[0], "chat Hal " + s[1], "tick", "view Hal");
			assertTrue(out.contains(s[2]) && out.contains("[Hal view] none") && !out.contains("<Hal>"), out);
			assertTrue(run("chat Hal " + s[3], "tick", "view Hal").contains("CR:Edit oops:0"));
		}
		String yml = read("crates/oops.yml");
		// The retries are saved: the chance as 7.0, and material STONE with data 3.
		assertTrue(yml.contains("chance: 7.0") && yml.contains("type: STONE\n          data: 3"), yml);
	}

	@Test
	void glowLoadedFromFileIsToggledOff() throws Exception {
		run("join Ivy", "op Ivy");
		String out = run("click Ivy " + EditorTest.find("Ivy", "example_item"), "click Ivy 44", "click Ivy 0", "view Ivy");
		assertTrue(out.contains("33: INK_SACK:10 x1 name=§ePreview Item Enchanted"), out);
		out = run("click Ivy 33", "view Ivy");
		// INK_SACK data 10 shows the glow on and data 8 shows it off.
		assertTrue(out.contains("33: INK_SACK:8 x1 name=§ePreview Item Enchanted"), out);
		// The text before key '1' covers reward 0, which no longer holds enchant: true.
		assertFalse(read("crates/example_item.yml").split("'1':")[0].contains("enchant: true"), read("crates/example_item.yml"));
	}
}
