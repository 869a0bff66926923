/*
 * Plays crates end to end through the ServerTest script: the block crate at 10 64 10, menu crates
 * bought from example_menu, NPC clicks, preview paging, holograms and the repeating block effect.
 * Some tests rewrite crate files and reload before playing, and the assertions match exact
 * message, view and effect lines in run's output.
 */
package ru.CyneNo.SynthCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class CratesTest extends ServerTest {
	/**
	 * Chat prefix put before expected message bodies.
	 */
	static final String PREFIX = "§6§lSYNTH CRATES §8›› §f";
	/**
	 * 10.50 and 10.50 are the centre of the block at x 10, z 10, and 66.25 stands 2.25 above its y
	 * of 64. The hologram's lines are joined by " | ".
	 */
	static final String HOLOGRAM = "[hologram] world 10.50 66.25 10.50: §c§lBLOCK CRATE | §7Right-click with a key to open | §7Left-click to preview";

	static void write(String path, String text) throws Exception {
		Files.write(file(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void blockCratePushesBackWithoutKeyAndOpensWithOne() {
		String out = run("join Bea", "block Bea right 10 64 10", "view Bea");
		// Without a key the player gets pushed back with z velocity -1.25 and a message, and no
		// view opens.
		assertTrue(out.contains("[Bea velocity] 0.00 0.00 -1.25") && out.contains("[Bea] " + PREFIX + "§cYou don't have a key for this crate!"), out);
		assertTrue(out.contains("[Bea view] none"), out);
		out = run("synthcrates givekey Bea example_block 1", "effects", "block Bea right 10 64 10", "inv Bea", "view Bea", "effects");
		// The key item is used up, since no TRIPWIRE_HOOK is left, and the roll view opens.
		assertTrue(out.contains("[Bea view] §lMystery Crate (27)") && !out.contains("TRIPWIRE_HOOK"), out);
		assertTrue(out.contains("[effects] particle CLOUD x16") && out.contains("[effects] sound ENTITY_PLAYER_LEVELUP x1"), out);
		out = run("tick 200", "view Bea", "effects");
		// By tick 200 the roll has ended: the reward is given, the view is closed and the open
		// effect has played.
		assertTrue(out.contains("[Bea] " + PREFIX + "You have open a crate and got the reward: ") && out.contains("[Bea view] none"), out);
		assertTrue(out.contains("[effects] particle VILLAGER_HAPPY x1") && out.contains("[effects] sound ENTITY_FIREWORK_BLAST x1"), out);
	}

	@Test
	void previewPagesFortyFiveRewardsWithNextBackAndExit() throws Exception {
		// a block crate at 0 0 0 with 50 rewards
		StringBuilder yml = new StringBuilder(read("crates/example_item.yml").replace("ITEM_CRATE", "BLOCK_CRATE").replace("Item Crate'", "Big'"));
		// Appends rewards r2 to r49 to the two copied from example_item.
		for (int i = 2; i < 50; i++) {
			yml.append("    '").append(i).append("': {chance: 1.0, name: r").append(i).append(", item: {stack: {==: org.bukkit.inventory.ItemStack, type: STONE}}, preview: {stack: {type: STONE, name: r").append(i).append("}}}\n");
		}
		write("crates/big.yml", yml.toString());
		run("synthcrates reload");
		String out = run("join Pia", "block Pia left 0 0 0", "view Pia");
		// Page 1 holds rewards 0 to 44 in slots 0 to 44, with Next at 53, Exit at 49 and no Back
		// at 45.
		assertTrue(out.contains("[Pia view] §6Big §6§6§6§01 (54)") && out.contains("[Pia view] 44: STONE:0 x1 name=r44"), out);
		assertTrue(out.contains("[Pia view] 53: ARROW:0 x1 name=§aNext >") && out.contains("[Pia view] 49: STAINED_GLASS_PANE:14 x1 name=§c§lEXIT"), out);
		assertFalse(out.contains("45: ARROW"), out);
		out = run("click Pia 53", "view Pia");
		// Page 2 holds the remaining 50 - 45 = 5 rewards in slots 0 to 4, so r49 sits in slot 4.
		assertTrue(out.contains("[Pia view] §6Big §6§6§6§02 (54)") && out.contains("[Pia view] 4: STONE:0 x1 name=r49"), out);
		// The last page has Back at 45 and no Next at 53.
		assertTrue(out.contains("[Pia view] 45: ARROW:0 x1 name=§6< Back") && !out.contains("5: STONE") && !out.contains("53: ARROW"), out);
		out = run("click Pia 45", "view Pia", "click Pia 49", "view Pia");
		// Back returns to page 1, then Exit closes the view, so the output ends with "none".
		assertTrue(out.contains("[Pia view] §6Big §6§6§6§01 (54)") && out.endsWith("[Pia view] none\n"), out);
		// 45 rewards: one full page with no Next, and a click on slot 53 leaves it as it is
		write("crates/big.yml", yml.substring(0, yml.indexOf("    '45'")));
		out = run("synthcrates reload", "block Pia left 0 0 0", "click Pia 53", "view Pia");
		// A full single page gets no arrows, and a click on empty slot 53 must not throw.
		assertTrue(out.contains("[Pia view] §6Big §6§6§6§01 (54)") && out.contains("44: STONE") && !out.contains("ARROW") && !out.contains("Exception"), out);
	}

	@Test
	void menuCrateTakesTheCostAndAStoredKey() throws Exception {
		// 50 is below the 100 cost, so the crate is refused and the balance stays 50.
		String out = run("join Max", "money Max 50", "as Max synthcrates menu example_menu", "click Max 13", "balance Max", "view Max");
		assertTrue(out.contains("[Max] " + PREFIX + "You don't have enough money to open this crate!") && out.contains("[Max balance] 50.0") && out.contains("[Max view] none"), out);
		// With 150 but no key, the key check refuses. The money check comes first, and nothing is
		// taken on either refusal.
		out = run("money Max 150", "as Max synthcrates menu example_menu", "click Max 13", "balance Max", "view Max");
		assertTrue(out.contains("[Max] " + PREFIX + "§cYou don't have a key for this crate!") && out.contains("[Max balance] 150.0") && out.contains("[Max view] none"), out);
		out = run("synthcrates givekey Max example_menu 1", "money Max 150", "as Max synthcrates menu example_menu", "click Max 13", "balance Max", "view Max");
		// With both money and key, 100 is taken, the stored count drops to 0 and the roulette view
		// opens.
		assertTrue(out.contains("[Max balance] 50.0") && out.contains("[Max view] §lRoulette Crate (27)"), out);
		assertTrue(read("data/" + server.getPlayer("Max").getUniqueId() + ".yml").contains("example_menu: 0"));
		out = run("tick 200");
		assertTrue(out.contains("[Max] " + PREFIX + "You have open a crate and got the reward: "), out);
	}

	@Test
	void storedKeysOfACapitalisedIdAddUpAndAnOpeningUsesOne() throws Exception {
		// The file name starts with a capital G; the copy gets its own name and slot 15.
		write("crates/Gold.yml", read("crates/example_menu.yml").replace("&5Menu Crate", "&5Gold").replace("Slot: 13", "Slot: 15"));
		run("synthcrates reload", "join Gus", "synthcrates givekey Gus gold 3", "synthcrates givekey Gus Gold 4", "money Gus 100",
				"as Gus synthcrates menu example_menu", "click Gus 15", "tick 200");
		// Grants of 3 under "gold" and 4 under "Gold" add up to 7 in one lower-case entry, and one
		// opening leaves 6.
		assertTrue(read("data/" + server.getPlayer("Gus").getUniqueId() + ".yml").contains("gold: 6"));
	}

	@Test
	void reloadLeavesAnOpeningToFinishAndOneBlockTask() {
		// A reload at tick 20 of an opening must not cancel it, so the reward still arrives.
		String out = run("join Ray", "synthcrates givekey Ray example_block 1", "block Ray right 10 64 10", "tick 20", "synthcrates reload", "tick 300", "view Ray");
		assertTrue(out.contains("[Ray] " + PREFIX + "You have open a crate and got the reward: ") && out.contains("[Ray view] none"), out);
		out = run("block Ray right 10 64 10", "effects");
		// A new opening right after must not be refused as already running.
		assertFalse(out.contains("already opening"), out);
		out = run("tick 30", "effects");
		// 30 ticks give exactly one play of the block effect, so the reload left one repeating
		// task, not two.
		assertTrue(out.contains("[effects] particle FLAME x1\n") && out.contains("[effects] sound BLOCK_WATER_AMBIENT x1\n"), out);
	}

	@Test
	void npcOfACrateOpensAndPreviewsAndIdMinusOneMatchesNothing() {
		// -1 matches no crate's NPC, so neither click opens anything.
		String out = run("join Ned", "npc Ned -1 right", "npc Ned -1 left", "view Ned");
		assertEquals("[Ned view] none", out.trim().substring(out.trim().lastIndexOf('\n') + 1), out);
		out = run("npc Ned 7 left", "view Ned");
		assertTrue(out.contains("[Ned view] §cBlock Crate §6§6§6§01 (54)") && out.contains("[Ned view] 0: EMERALD:0 x1 name=§a5 Emeralds"), out);
		assertTrue(out.contains("[Ned view] 1: GOLD_INGOT:0 x1 name=§e1000 coins lore=[§7Chance: §620.0%] enchants=[LUCK=10]"), out); // enchant: true glows
		out = run("synthcrates givekey Ned example_block 1", "npc Ned 7 right", "view Ned", "tick 200");
		// The right-click opens the roll and uses the stored key.
		assertTrue(out.contains("[Ned view] §lMystery Crate (27)") && out.contains("[Ned] " + PREFIX + "You have open a crate and got the reward: "), out);
	}

	@Test
	void hologramStandsOnceOverTheBlockUntilTurnedOff() throws Exception {
		// The original text is kept so that it can be restored and reloaded before the assert,
		// leaving the hologram on for other tests even if the assert fails.
		String yml = read("crates/example_block.yml");
		String out = run("synthcrates reload", "holograms");
		// The output ends with the hologram line and holds it only once, so the reload replaced
		// the hologram rather than adding a second one.
		assertTrue(out.endsWith("\n" + HOLOGRAM + "\n") && out.indexOf("[hologram]") == out.lastIndexOf("[hologram]"), out);
		write("crates/example_block.yml", yml.replace("  Hologram:\n    Use: true", "  Hologram:\n    Use: false"));
		out = run("synthcrates reload", "holograms");
		write("crates/example_block.yml", yml);
		run("synthcrates reload");
		assertTrue(out.contains("[holograms] none"), out);
	}

	@Test
	void blockCrateEffectPlaysEveryThirtyTicks() {
		// 60 ticks at one play every 30 ticks give 2 plays of FLAME and the water sound.
		String out = run("effects", "tick 60", "effects");
		assertTrue(out.contains("[effects] particle FLAME x2") && out.contains("[effects] sound BLOCK_WATER_AMBIENT x2"), out);
	}
}
