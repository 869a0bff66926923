/*
 * Tracks per constant whether a hook was enabled; the flag starts false. enable sets it and logs
 * the name in title case without spaces, so HOLOGRAPHIC_DISPLAYS is printed as
 * HolographicDisplays.
 */
package ru.CyneNo.SynthCrates.Hooks;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;

public enum Hook {
	VAULT,
	CITIZENS,
	HOLOGRAPHIC_DISPLAYS;
	
	private boolean enabled = false;
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void enable() {
		enabled = true;
		Bukkit.getConsoleSender().sendMessage("[§6SynthCrates§7] Successfully hooked with §6" + WordUtils.capitalizeFully(name().toLowerCase().replace("_", " ")).replace(" ", ""));
	}
}
