/*
 * Places a Holographic Displays hologram above a crate's block and remembers its location per
 * crate. remove scans this plugin's holograms for one at exactly that stored location, deletes the
 * first match and forgets the crate; a crate with no entry is ignored.
 */
package ru.CyneNo.SynthCrates.Hooks;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.util.HashMap;

import org.bukkit.Location;

import ru.CyneNo.SynthCrates.Crates.Crate;
import ru.CyneNo.SynthCrates.SCrates;
import ru.CyneNo.SynthCrates.Utils.SUtils;

public class HD {
	private static SCrates plugin = SCrates.instance;

	private static HashMap<Crate, Location> data = new HashMap<Crate, Location>();
	
	public static void create(Crate c) {
		Location l = new Location(c.getBlockLocation().getWorld(), c.getBlockLocation().getX(), c.getBlockLocation().getY(), c.getBlockLocation().getZ());
		// raise the hologram by its line count so the lowest line stays above the block
		double cc = 1 + (0.25 * c.getHoloText().size());
		// For three lines cc is 1 + 0.75 = 1.75, so the hologram sits 1.75 blocks above the point
		// SUtils.getCenter returns.
		l = SUtils.getCenter(l).add(0, cc, 0);
		Hologram h = HologramsAPI.createHologram(plugin, l);
		for (String s : c.getHoloText()) {
			h.appendTextLine(s);
		}
		// The stored location must equal the hologram's own location exactly, or remove will not
		// find it.
		data.put(c, l);
	}
	
	public static void remove(Crate c) {
		if (!data.containsKey(c)) return;
		for (Hologram h : HologramsAPI.getHolograms(plugin)) {
			if (h.getLocation().equals(data.get(c))) {
				h.delete();
				data.remove(c);
				return;
			}
		}
	}
}
