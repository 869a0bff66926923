package ru.CyneNo.SynthCrates;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	@Test
	void firstStartWritesFilesHooksAndLoads() {
		String log = server.log();
		assertTrue(log.contains("Successfully hooked with §6Vault"), log);
		assertTrue(log.contains("Loaded §61§7 menus!") && log.contains("Loaded §63§7 crates!") && log.contains("Loaded §60§7 users!"), log);
		assertTrue(file("config.yml").isFile() && file("messages.yml").isFile() && file("menu/example_menu.yml").isFile());
	}
}
