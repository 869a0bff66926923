/*
 * Checks that stopping the server deletes the plugin's hologram and that a restart in the same
 * folder makes it again. The whole console output is compared, so a second copy would fail.
 */
package ru.CyneNo.SynthCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StopTest extends ServerTest {

	@Test
	void stopRemovesHologramsAndARestartBringsThemBackOnce() throws Exception {
		String hologram = "[hologram] world 10.50 66.25 10.50: §c§lBLOCK CRATE | §7Right-click with a key to open | §7Left-click to preview";
		assertEquals(hologram, server.console("holograms"));
		server.shutdown();
		assertEquals("[holograms] none", server.console("holograms"));
		start();
		assertEquals(hologram, server.console("holograms"));
	}
}
