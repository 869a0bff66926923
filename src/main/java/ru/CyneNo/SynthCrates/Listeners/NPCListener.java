/*
 * Maps Citizens NPC clicks to crates by NPC id: a left-click opens page 1 of the first matching
 * crate's preview, and a right-click starts opening that crate. A crate whose npcId is 0 or below
 * never matches, so an NPC with id 0 cannot open a crate.
 */
package ru.CyneNo.SynthCrates.Listeners;

import net.citizensnpcs.api.event.NPCLeftClickEvent;
import net.citizensnpcs.api.event.NPCRightClickEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import ru.CyneNo.SynthCrates.Crates.Crate;
import ru.CyneNo.SynthCrates.Manager.CrateManager;

public class NPCListener implements Listener {
	
	@EventHandler
	public void onClickL(NPCLeftClickEvent e) {
		int i = e.getNPC().getId();
		for (Crate c : CrateManager.getCrates()) {
			if (c.getNpcId() > 0 && c.getNpcId() == i) {
				CrateManager.openPreview(e.getClicker(), c, 1);
				return;
			}
		}
	}
	
	@EventHandler
	public void onClickR(NPCRightClickEvent e) {
		int i = e.getNPC().getId();
		for (Crate c : CrateManager.getCrates()) {
			if (c.getNpcId() > 0 && c.getNpcId() == i) {
				CrateManager.preOpenCrate(e.getClicker(), c);
				return;
			}
		}
	}
}
