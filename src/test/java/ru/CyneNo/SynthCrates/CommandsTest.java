/*
 * Tests the /synthcrates command by feeding script lines to the ServerTest run method and
 * searching the text it returns for console and player messages, inventories, open views and saved
 * data files. The assertions match exact colour-coded strings, so a change to a default message or
 * prefix breaks them. Some tests edit plugin files with write and read and then reload.
 */
package ru.CyneNo.SynthCrates;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {
	/**
	 * Only the givekey line of the help text; counting it counts how many times the help was
	 * printed.
	 */
	private static final String HELP = "§8›› §6/synthcrates givekey <player> <crate> <amount> §7- Give a crate key to player";

	/**
	 * Pattern.quote makes § and regex characters match literally. The limit -1 keeps trailing
	 * empty strings, so a match at the very end still counts: count("a,b,", ",") splits into
	 * ["a","b",""] and gives 2.
	 */
	private static int count(String text, String part) {
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	/**
	 * Overwrites the file that file(path) resolves to, encoded as UTF-8.
	 */
	private static void write(String path, String text) throws IOException {
		Files.write(file(path).toPath(), text.getBytes(UTF_8));
	}

	@Test
	void helpForNoArgumentsHelpOrUnknownSubcommandButNotExtraArguments() {
		// Three help triggers: no argument, "help" and an unknown subcommand. Each must print the
		// help exactly once.
		String out = run("synthcrates", "synthcrates help", "synthcrates foo");
		assertEquals(3, count(out, "[console] " + HELP), out);
		// Extra arguments after "help" or after an unknown name print nothing at all, so the
		// trimmed output is empty.
		assertEquals("", run("synthcrates help me", "synthcrates foo bar").trim());
	}

	@Test
	void infoShowsVersion() {
		String out = run("synthcrates info");
		// Fails as soon as the reported version is anything other than 1.0.0.
		assertTrue(out.contains("SynthCrates - About") && out.contains("§6> §7Version: §61.0.0"), out);
	}

	@Test
	void opGivesCrateItems() {
		// Gina is made op so that the command runs as her. The mixed-case id Example_Item still
		// finds the crate example_item.
		String out = run("join Gina", "op Gina", "join Hal", "as Gina synthcrates give Hal Example_Item 2", "inv Hal");
		// The crate name carries its own §6 colour, which produces the doubled §6 in the matched
		// text.
		assertTrue(out.contains("[Hal] §6§lSYNTH CRATES §8›› §fYou recieved §62 §famount of §6§6Item Crate §fcrate"), out);
		assertTrue(out.contains("[Gina] §6§lSYNTH CRATES §8›› §fYou gave §62 §famount of §6§6Item Crate §fcrate to player §6Hal"), out);
		assertTrue(out.contains("[Hal inv] 0: CHEST:0 x2 name=§6[Crate] §eItem Crate lore=[§7Right-click to open!] enchants=[DURABILITY=1]"), out);
	}

	@Test
	void giveRefusesWrongInput() {
		// Five bad inputs in this order: amount missing, unknown player, unknown crate, a block
		// crate that cannot become an item, and a non-numeric amount.
		String out = run("join Ivy", "synthcrates give Ivy example_item", "synthcrates give Nobody example_item 1", "synthcrates give Ivy nope 1",
				"synthcrates give Ivy example_block 1", "synthcrates give Ivy example_item lots", "inv Ivy");
		assertTrue(out.contains("[console] §6§lSYNTH CRATES §8›› §f§fUsage: §6/synthcrates give <player> <crate> <amount>"), out);
		assertTrue(out.contains("§fPlayer not found") && out.contains("§fCrate §cnope §fnot found."), out);
		assertTrue(out.contains("§fThis crate can not be given as item!") && out.contains("You gave §60 §famount"), out);
		// No crate item may land in Ivy's inventory from any of these commands.
		assertFalse(out.contains("[Ivy inv]"), out);
	}

	@Test
	void giveKeysAsItemsOrStoredCountsThatAddUp() throws Exception {
		// Three kinds of key grant: example_block keys become items, example_item is refused, and
		// example_menu keys are stored as counts.
		String out = run("join Kim", "synthcrates givekey Kim example_block 2", "synthcrates givekey Kim example_item 1",
				"synthcrates givekey Kim example_menu 2", "synthcrates givekey Kim example_menu 3", "inv Kim");
		assertTrue(out.contains("[Kim inv] 0: TRIPWIRE_HOOK:0 x2 name=§c[Key] §eBlock Crate"), out);
		assertTrue(out.contains("§fThis key is not requires key to open") && out.contains("You gave §63 §famount of §6§dMenu Crate §fcrate keys"), out);
		// Only slot 0 holds an item, so the stored menu-crate keys never become items.
		assertFalse(out.contains("[Kim inv] 1:"), out);
		// Kim's data file is named after the UUID that nameUUIDFromBytes derives from
		// "OfflinePlayer:Kim", the offline-mode UUID rule.
		String data = read("data/" + UUID.nameUUIDFromBytes("OfflinePlayer:Kim".getBytes(UTF_8)) + ".yml");
		// Grants of 2 and then 3 add up to 5; the second grant does not replace the first.
		assertTrue(data.contains("name: Kim") && data.contains("example_menu: 5"), data);
	}

	@Test
	void menuShowsItemsAtEachListedSlotAndCratesWithKeysAndCost() {
		String out = run("join Mo", "synthcrates givekey Mo example_menu 4", "as Mo synthcrates menu example_menu", "view Mo",
				"as Mo synthcrates menu nope", "as Mo synthcrates menu");
		assertTrue(out.contains("[Mo view] §5§lCrate Menu (27)"), out);
		// Exactly 18 filler panes of data 10 must appear in the 27-slot menu.
		assertEquals(18, count(out, ": STAINED_GLASS_PANE:10 x1 name=§r"), out);
		assertTrue(out.contains("[Mo view] 26: STAINED_GLASS_PANE") && out.contains("[Mo view] 9: BOOK") && out.contains("[Mo view] 17: BOOK"), out);
		// The lore shows the viewer's stored key count (4 here) and the crate's cost.
		assertTrue(out.contains("[Mo view] 13: CHEST:0 x1 name=§d[Crate] §5Menu Crate lore=[§7You have: §a4 key(s)§7!, §7Crate cost: §6100.0$]"), out);
		assertTrue(out.contains("[Mo] §6§lSYNTH CRATES §8›› §fMenu §c'nope' §fnot found!"), out);
		// "menu" with no id prints the usage line and opens nothing.
		assertTrue(out.contains("[Mo] §6§lSYNTH CRATES §8›› §f§fUsage: §6/synthcrates menu <menu_id>"), out);
	}

	@Test
	void reloadAppliesEditedMessagesConfigCratesAndMenus() throws Exception {
		write("messages.yml", read("messages.yml").replace("You open a crate menu", "Opened menu"));
		// Swaps the progress symbol so that the reloaded config shows up in the opening title.
		write("config.yml", read("config.yml").replace("'|'", "'#'"));
		// A new crate copied from example_item that now needs a key and waits 20 ticks before
		// opening.
		write("crates/extra.yml", read("crates/example_item.yml").replace("NeedKey: false", "NeedKey: true")
				.replace("OpenDelay: 0", "OpenDelay: 20").replace("Item Crate'", "Extra'"));
		// A two-book stack (BOOK:0:2 shows up as BOOK:0 x2) placed at slots 1 and 7.
		write("menu/extra.yml", "Title: Extra\nSize: 27\nItems:\n  A:\n    Material: BOOK:0:2\n    Display: B\n    Lore: []\n    Slots: '[ 1, 7 ]'\n");
		String out = run("synthcrates reload", "join Rex", "synthcrates givekey Rex extra 1", "synthcrates give Rex extra 1",
				"as Rex synthcrates menu extra", "view Rex", "hold Rex 1", "use Rex", "tick 1");
		// Four crates are the three examples plus extra, and two menus are example_menu plus
		// extra.
		assertTrue(out.contains("Loaded §62§7 menus!") && out.contains("Loaded §64§7 crates!") && out.contains("§fReloaded"), out);
		assertTrue(out.contains("[Rex] §6§lSYNTH CRATES §8›› §fOpened menu: 'extra'") && out.contains("[Rex view] Extra (27)"), out);
		assertTrue(out.contains("[Rex view] 1: BOOK:0 x2 name=B") && out.contains("[Rex view] 7: BOOK:0 x2 name=B"), out);
		// An existing trailing comment already covers this check.
		assertFalse(out.contains("[Rex view] 13:"), out); // the menu crate belongs to example_menu only
		// One tick of the 20-tick delay gives 1 green symbol followed by 19 grey ones.
		assertTrue(out.contains("[Rex title] §a#§7###################"), out);
	}

	@Test
	void reloadDropsCratesAndMenusWhoseFilesWereDeleted() throws Exception {
		// The files are loaded by one reload and then deleted, so the second reload must forget
		// their entries rather than keep them.
		write("crates/gone.yml", read("crates/example_item.yml"));
		write("menu/gone.yml", read("menu/example_menu.yml"));
		run("synthcrates reload");
		Files.delete(file("crates/gone.yml").toPath());
		Files.delete(file("menu/gone.yml").toPath());
		String out = run("synthcrates reload", "join Gia", "synthcrates givekey Gia gone 1", "as Gia synthcrates menu gone");
		assertTrue(out.contains("§fCrate §cgone §fnot found.") && out.contains("§fMenu §c'gone' §fnot found!"), out);
	}

	@Test
	void nonOpIsRefusedAdminCommandsAndConsoleGetsNothingFromPlayerCommands() {
		// Pat is not op, so give, givekey, reload and editor each print the permission message
		// once, four times in all.
		String out = run("join Pat", "as Pat synthcrates give Pat example_item 1", "as Pat synthcrates givekey Pat example_block 1",
				"as Pat synthcrates reload", "as Pat synthcrates editor", "inv Pat", "view Pat");
		assertEquals(4, count(out, "[Pat] §6§lSYNTH CRATES §8›› §fYou don't have permissions to do that!"), out);
		assertFalse(out.contains("[Pat inv]") || out.contains("Reloaded"), out);
		// The editor opens no view for a non-op.
		assertTrue(out.contains("[Pat view] none"), out);
		out = run("as Pat synthcrates help", "as Pat synthcrates info", "as Pat synthcrates menu example_menu", "view Pat");
		// Help, info and menu need no op, and the menu shows Pat's 0 stored keys.
		assertTrue(out.contains("[Pat] " + HELP) && out.contains("[Pat] §6> §7Version") && out.contains("§a0 key(s)"), out);
		// From the console, menu and editor print nothing.
		assertEquals("", run("synthcrates menu example_menu", "synthcrates editor").trim());
	}
}
