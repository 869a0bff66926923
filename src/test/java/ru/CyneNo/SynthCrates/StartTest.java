/*
 * Checks what a first start writes, hooks and loads. It then restarts in the same folder and
 * checks that edited messages and stored keys survive and that a deleted example stays deleted.
 */
package ru.CyneNo.SynthCrates;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Name order runs the first-start test before the one that restarts, so the first test still reads
 * the first start's log.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class StartTest extends ServerTest {

	@Test
	void firstStartWritesFilesHooksAndLoads() {
		String log = server.log();
		assertTrue(log.contains("Successfully hooked with §6Vault"), log);
		assertTrue(log.contains("Loaded §61§7 menus!") && log.contains("Loaded §63§7 crates!") && log.contains("Loaded §60§7 users!"), log);
		assertTrue(file("config.yml").isFile() && file("messages.yml").isFile() && file("menu/example_menu.yml").isFile());
	}

	@Test
	void secondStartKeepsEditedMessagesStoredKeysAndWritesNoExamples() throws Exception {
		run("join Ann", "synthcrates givekey Ann example_menu 2");
		Files.write(file("messages.yml").toPath(), read("messages.yml").replace("Player not found", "Nobody here").getBytes(UTF_8));
		// With example_item gone, the restart loads two crates instead of three and must not write
		// the file again.
		assertTrue(file("crates/example_item.yml").delete());
		server.shutdown();
		start();
		String log = server.log();
		// The one user is Ann, saved with her two keys.
		assertTrue(log.contains("Loaded §62§7 crates!") && log.contains("Loaded §61§7 users!"), log);
		assertFalse(file("crates/example_item.yml").exists());
		String out = run("synthcrates give Nobody example_block 1", "join Ann", "as Ann synthcrates menu example_menu", "view Ann");
		assertTrue(out.contains("Nobody here") && out.contains("§a2 key(s)"), out);
	}
}
