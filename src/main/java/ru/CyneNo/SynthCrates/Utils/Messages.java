/*
 * Forwards action-bar and title messages for a player to the plugin's NMS handler.
 */
package ru.CyneNo.SynthCrates.Utils;

import org.bukkit.entity.Player;

import ru.CyneNo.SynthCrates.Config.Config;
import ru.CyneNo.SynthCrates.SCrates;

public class Messages {
	private static SCrates plugin = SCrates.instance;

	public static void sendActionBar(Player player, String msg) {
		// Action bars are dropped silently when Config.msg_ab is false.
		if (Config.msg_ab) {
			plugin.getNMS().sendActionBar(player, msg);
		}
	}

	public static void sendTitles(Player player, String titleText, String subtitleText, int fadeIn, int stay,
			int fadeOut) {
		// Titles bypass that setting.
		plugin.getNMS().sendTitles(player, titleText, subtitleText, fadeIn, stay, fadeOut);
	}

}
