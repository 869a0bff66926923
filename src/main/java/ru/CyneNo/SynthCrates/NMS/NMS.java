/*
 * Declares sending a player an action-bar message, and a title and subtitle with fade timings.
 */
package ru.CyneNo.SynthCrates.NMS;

import org.bukkit.entity.Player;

public interface NMS {
	
	public abstract void sendActionBar(Player player, String message);
	public abstract void sendTitles(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
