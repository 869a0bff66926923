package ru.CyneNo.SynthCrates;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Drives the stand-in server with the plugin from target/classes, through its console verbs. Each
 * test class runs in its own JVM (see the surefire settings) with its own run folder; tests in a
 * class share the server, so each uses its own player names.
 */
abstract class ServerTest {
	static File dir;
	static CraftServer server;

	@BeforeAll
	static void startServer() throws Exception {
		dir = Files.createTempDirectory("synthcrates").toFile();
		start();
	}

	/** Starts (again) in the same run folder, loading the plugin's classes afresh. */
	static void start() throws Exception {
		server = CraftServer.start(dir, new File("target/classes"));
	}

	@AfterAll
	static void stopServer() {
		server.shutdown();
		assertFalse(server.log().contains("[SEVERE]"), server.log());
	}

	/** Runs console lines and returns what they printed. */
	static String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines) out.append(server.console(line)).append('\n');
		return out.toString();
	}

	/** A file of the plugin's data folder. */
	static File file(String path) {
		return new File(dir, "plugins/SynthCrates/" + path);
	}

	static String read(String path) throws IOException {
		return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
	}
}
