/*
 * Holds plugin settings as static fields read from a MyConfig: setConfig keeps the loaded
 * configuration and at once copies each value, so the fields show the file only as of the last
 * setConfig call.
 */
package ru.CyneNo.SynthCrates.Config;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.FileConfiguration;

public class Config {
	private static FileConfiguration config;
	
	public static boolean fix;
	public static boolean msg_ab;
	
	public static String bar_s;
	public static String bar_c1;
	public static String bar_c2;
	
	public static void setConfig(MyConfig cfg){
		config = cfg.getConfig();
		load();
	}
	
	private static void load(){
		fix = config.getBoolean("FixBlockPositions");
		msg_ab = config.getBoolean("Messages.ActionBar");
		bar_s = config.getString("OpenDelay.BarSymbol");
		bar_c1 = ChatColor.translateAlternateColorCodes('&', config.getString("OpenDelay.FirstColor"));
		bar_c2 = ChatColor.translateAlternateColorCodes('&', config.getString("OpenDelay.SecondColor"));
	}
}
