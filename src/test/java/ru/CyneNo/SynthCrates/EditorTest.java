/*
 * Drives the crate editor through the server console and checks both what the menus show and what
 * the crate files on disk hold. The helpers are shared steps. create makes a crate through the
 * editor's id prompt. find pages through the crate list to a crate's slot. type answers a field's
 * chat prompt. The tests open a crate at the slot find returns, walk its fields, and read the
 * saved yml after each click or typed value.
 */
package ru.CyneNo.SynthCrates;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class EditorTest extends ServerTest {

	/** A new op player opens the editor and creates the crate; returns what that printed. */
	static String create(String p, String id) {
		// Slot 49 of the list asks for a new crate's id and the chat line answers it. The tick
		// lets the menu reopen before view prints it.
		return run("join " + p, "op " + p, "as " + p + " synthcrates editor", "click " + p + " 49", "chat " + p + " " + id, "tick", "view " + p);
	}

	/** Opens the crate list and pages on to the crate; returns its slot, or null. */
	static String find(String p, String id) {
		String out = run("as " + p + " synthcrates editor", "view " + p);
		// Each miss clicks slot 53, the next-page arrow, and views again. Five pages of 45 crates
		// cover the first 225 crates; past that, find gives null.
		for (int page = 0; page < 5; page++, out = run("click " + p + " 53", "view " + p)) {
			// The trailing space after the id stops a search for gold from matching a crate named
			// golden. Group 1 is the slot number.
			Matcher m = Pattern.compile("(\\d+): CHEST:0 x1 name=" + id + " ").matcher(out);
			if (m.find()) return m.group(1);
		}
		return null;
	}

	/** Clicks a field (slot and click type), types the value and returns the menu reopened a tick later. */
	static String type(String p, String click, String text) {
		return run("click " + p + " " + click, "chat " + p + " " + text, "tick", "view " + p);
	}

	@Test
	void createsListsAndRemovesCrates() throws Exception {
		String out = create("Ann", "Gold");
		// Typing Gold makes crate gold, saved as crates/gold.yml, so a typed id is lower-cased.
		assertTrue(out.contains("Type the crate ID") && out.contains("CE:Main1") && out.contains("name=gold "), out);
		assertTrue(read("crates/gold.yml").contains("Name: §6New Crate"));
		// No chat line from Ann means the prompt took the typed id instead of it going out as
		// chat.
		assertFalse(out.contains("<Ann>"), out);

		// A duplicate id is refused and the prompt ends: no menu is open, and Ann's next line is
		// ordinary chat again.
		out = run("click Ann 49", "chat Ann gold", "tick", "view Ann", "chat Ann hello");
		assertTrue(out.contains("Crate with this id already exists!") && out.contains("[Ann view] none") && out.contains("<Ann> hello"), out);

		// A right click on a crate in the list deletes the crate and its file, and the list stays
		// open.
		out = run("click Ann " + find("Ann", "gold") + " right", "view Ann");
		assertTrue(out.contains("CE:Main1") && !out.contains("name=gold "), out);
		assertFalse(file("crates/gold.yml").exists());
		assertTrue(file("crates/example_item.yml").exists());

		// Gold.yml is loaded by reload and keeps its capital letter as the crate id, unlike a
		// typed id.
		Files.copy(file("crates/example_item.yml").toPath(), file("crates/Gold.yml").toPath());
		run("synthcrates reload");
		out = run("click Ann " + find("Ann", "Gold"), "click Ann 35", "synthcrates give Ann example_item 1", "as Ann synthcrates editor", "click Ann 81 right", "view Ann");
		// The split check asks for exactly one name=Gold entry: one occurrence cuts the output
		// into two pieces, none leaves one, and two give three.
		assertTrue(out.split("name=Gold ").length == 2 && !out.contains("[SEVERE]"), out);
		out = run("click Ann " + find("Ann", "Gold") + " right", "view Ann", "synthcrates give Ann gold 1");
		assertTrue(!out.contains("name=Gold ") && out.contains("§fCrate §cgold §fnot found."), out);
	}

	@Test
	void listPagesPast45Crates() {
		run("join Pam", "op Pam");
		// With the crates already there, 45 more overfill the first page, which holds slots 0 to
		// 44.
		for (int i = 0; i < 45; i++) run("as Pam synthcrates editor", "click Pam 49", "chat Pam page" + i, "tick");
		String out = run("as Pam synthcrates editor", "view Pam");
		assertTrue(out.contains("44: CHEST:0") && out.contains("53: ARROW:0 x1 name=§aNext page >") && !out.contains("45: ARROW"), out);
		out = run("click Pam 53", "view Pam");
		// The second page starts again at slot 0 and has the previous arrow in 45 but no next
		// arrow.
		assertTrue(out.contains("CE:Main2") && out.contains("view] 0: CHEST:0") && out.contains("45: ARROW:0 x1 name=§c< Previous page"), out);
		assertFalse(out.contains("53: ARROW"), out);
		out = run("click Pam 45", "view Pam");
		assertTrue(out.contains("CE:Main1") && out.contains("44: CHEST:0"), out);
	}

	@Test
	void eachSettingIsSavedAndTheMenuReopens() throws Exception {
		create("Bob", "set");
		// Bob looks at the stone block at 3 64 3. A later step types set on slot 30, and this
		// block is what it saves as the crate's place.
		run("click Bob " + find("Bob", "set"), "setblock 3 64 3 STONE", "look Bob 3 64 3");
		// slot and click, typed value (none for a toggle), what crates/set.yml holds then
		String[][] steps = {
			{"11", "&6Shiny", "Name: §6Shiny"}, {"15", "20", "Cooldown: 20"}, {"27", "6", "NpcId: 6"},
			{"28", "ender_chest", "Item:\n  Material: ENDER_CHEST:0"}, {"29", "&eBox", "Display: §eBox"},
			{"30", "&7One", "- §7One"}, {"30 right", null, "Lore: []\n  Enchants"},
			{"31", "durability:2", "- DURABILITY:2"}, {"31 right", null, "Enchants: []\n  OpenDelay"}, {"32", "3", "OpenDelay: 3"},
			{"35", null, "Broadcast:\n    Use: false"}, {"35 right", "&aWon", "Value: §aWon"},
			{"14", null, "NeedKey: true"}, {"37", "stick", "Material: STICK:0"}, {"38", "&bKey", "Display: §bKey"},
			{"39", "&7Two", "- §7Two"}, {"40", "LUCK:1", "- LUCK:1"},
			{"13", null, "SubType: MYSTERY"}, {"12", null, "Type: MENU_CRATE"}, {"30", "example_menu", "MenuID: example_menu"},
			{"31", "50.5", "Cost: 50.5"}, {"32", "5", "Slot: 5"}, {"39", "gold_block", "Material: GOLD_BLOCK:0"},
			{"40", "&dMenu", "Display: §dMenu"}, {"41", "&7Three", "- §7Three"},
			{"12", null, "Type: BLOCK_CRATE"}, {"30", "set", "x: 3.0\n    y: 64.0\n    z: 3.0"},
			{"31", null, "Pushback:\n    Use: false"}, {"31 right", "2 0.5 1", "x: 2.0\n      y: 0.5\n      z: 1.0"},
			{"32 middle", null, "Hologram:\n    Use: true"}, {"32", "&aTop", "- §aTop"}, {"32 right", null, "- §7Get the key at §cwww.crates.example\nMenu:"},
		};
		// The steps run in order and depend on each other, because a slot's field follows the
		// crate's type. After 12 makes it MENU_CRATE, slots 30 to 32 edit MenuID, Cost and Slot.
		// After 12 turns it back to BLOCK_CRATE, 30 and 31 edit the block and the pushback.
		for (String[] s : steps) {
			// A null value means a plain click, used for toggles and removals. Otherwise the
			// field's chat prompt is answered.
			String out = s[1] == null ? run("click Bob " + s[0], "view Bob") : type("Bob", s[0], s[1]);
			assertTrue(out.contains("[Bob view] §1§3§3§7CE:Edit set (54)"), s[0] + "\n" + out);
			// The file is read after each step, so each value must already be on disk.
			assertTrue(read("crates/set.yml").contains(s[2]), s[0] + "\n" + read("crates/set.yml"));
		}
		// The hologram sits at the block's centre and two blocks up: block 3 64 3 gives 3.50 66.00
		// 3.50. The §aTop line is gone because the last right click on 32 removed it.
		assertTrue(run("holograms").contains("world 3.50 66.00 3.50: §c§lMYSTERY CRATE | §7Get the key at §cwww.crates.example\n"), run("holograms"));
		assertTrue(run("click Bob 49", "view Bob").contains("CE:Main1"));
	}

	@Test
	void minAndMaxClicks() throws Exception {
		create("Cid", "minmax");
		String out = run("click Cid " + find("Cid", "minmax"), "view Cid");
		// A new crate shows no min and max control in slot 26.
		assertFalse(out.contains("26: HOPPER"), out);
		// Three clicks on 13 bring the subtype to NONE, which shows the control. The six clicks on
		// 26, of four kinds, then leave Min and Max both at 2.
		run("click Cid 13", "click Cid 13", "click Cid 13", "click Cid 26", "click Cid 26", "click Cid 26 right", "click Cid 26 shift-left", "click Cid 26 shift-right", "click Cid 26 shift-right");
		assertTrue(read("crates/minmax.yml").contains("SubType: NONE") && read("crates/minmax.yml").contains("Min: 2\n  Max: 2"), read("crates/minmax.yml"));
		assertTrue(run("view Cid").contains("26: HOPPER:0 x1 name=§eMin and Max Rewards lore=[§7Current: §e2§7 - §e2"));
		// One more click on 13 moves the subtype on to CSGO.
		run("click Cid 13");
		assertTrue(read("crates/minmax.yml").contains("SubType: CSGO"));
	}

	@Test
	void wrongInputIsRefusedAndAskedAgain() throws Exception {
		create("Dan", "bad");
		run("click Dan " + find("Dan", "bad"));
		// clicks, a wrong value and its error, then a right value for the same field and what it saves
		String[][] steps = {
			{"15", "soon", "Value is not integer or invalid!", "7", "Cooldown: 7"}, {"28", "gem", "Invalid material: §cgem", "stone", "Material: STONE:0"},
			{"31", "durability", "Use this syntax: §c'<ENCHANTMENT>:<LEVEL>'", "luck:3", "- LUCK:3"}, {"31", "SHARP:2", "Invalid enchantment: §cSHARP", "LUCK:4", "- LUCK:4"},
			{"31", "LUCK:max", "Level is not integer or invalid!", "LUCK:5", "- LUCK:5"}, {"12\nclick Dan 30", "nope", "Menu §cnope §fnot found!", "example_menu", "MenuID: example_menu"},
			{"31", "cheap", "Value is invalid!", "9.5", "Cost: 9.5"}, {"12\nclick Dan 31 right", "1 2", "Use this syntax: §c'<x> <y> <z>'", "1 2 3", "z: 3.0"},
			{"31 right", "1 a 2", "Values are not numbers or invalid!", "4 5 6", "z: 6.0"},
		};
		for (String[] s : steps) {
			// A step's first cell can hold two console lines, such as 12 to toggle the type before
			// opening the field, so it is split on the newline.
			String out = run(("click Dan " + s[0]).split("\n"));
			out = run("chat Dan " + s[1], "tick", "view Dan");
			// A wrong value shows its error and closes the menu. The chat line is still taken by
			// the prompt, not sent as chat.
			assertTrue(out.contains(s[2]) && out.contains("[Dan view] none") && !out.contains("<Dan>"), s[0] + "\n" + out);
			// The next line answers the same field without another click. A right value is saved
			// and the edit menu reopens.
			out = run("chat Dan " + s[3], "tick", "view Dan");
			assertTrue(out.contains("CE:Edit bad") && read("crates/bad.yml").contains(s[4]), s[0] + "\n" + out + read("crates/bad.yml"));
		}
		// Dan was never pointed at a block with look, so typing set is refused. The line before
		// it, here, is not set and leaves the prompt waiting.
		String out = run("click Dan 30", "chat Dan here", "chat Dan set", "tick", "view Dan");
		assertTrue(out.contains("Type §6set §fto select the block.") && out.contains("Invalid block (air?)") && out.contains("[Dan view] none"), out);
	}
}
