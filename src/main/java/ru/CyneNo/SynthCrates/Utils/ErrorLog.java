/*
 * Prints a config error to the server console, naming the file, the key path and the message in
 * colour codes.
 */
package ru.CyneNo.SynthCrates.Utils;

import org.bukkit.Bukkit;

public class ErrorLog {
	
	public static void sendError(String file, String path, String message){
		Bukkit.getConsoleSender().sendMessage("[§6SynthCrates§7] §cError in §6" + file + "§c at §6" + path + "§c: " + message);
	}
}
