/*
 * Runs a repeating synchronous scheduler task that, starting at once and then every 30 ticks,
 * plays the BLOCK effect at the center of each block crate's location, skipping crates whose
 * location is null.
 */
package ru.CyneNo.SynthCrates.Tasks;

import org.bukkit.Bukkit;

import ru.CyneNo.SynthCrates.Crates.Crate;
import ru.CyneNo.SynthCrates.Crates.CrateEffectType;
import ru.CyneNo.SynthCrates.Crates.CrateType;
import ru.CyneNo.SynthCrates.Manager.CrateManager;
import ru.CyneNo.SynthCrates.SCrates;
import ru.CyneNo.SynthCrates.Utils.SUtils;

public class BlockTask
{
private static SCrates plugin = SCrates.instance;
	/** The id of the task the last start call scheduled; SCrates.rel cancels it. */
	public static int task;
	public static void start() {
		// Calling start again schedules a second task and overwrites the stored id.
		task = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			@Override
			public void run() {
				for (Crate c : CrateManager.getCrates()) {
					if (c.getType() == CrateType.BLOCK_CRATE) {
						if (!(c.getBlockLocation() == null)) {
							CrateManager.playEffect(SUtils.getCenter(c.getBlockLocation()), CrateEffectType.BLOCK, c);
						}
					}
				}
			}
		}, 0L, 30L);
	}
}
