/*
 * Runs a mystery crate roll. Each roll fills the 27-slot inventory with random glass pane colours
 * around slot 13 and shows a newly drawn reward preview in that slot. finish then gives the player
 * the last drawn reward and plays the open effect.
 */
package ru.CyneNo.SynthCrates.Open;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

import ru.CyneNo.SynthCrates.Crates.Crate;
import ru.CyneNo.SynthCrates.Crates.CrateEffectType;
import ru.CyneNo.SynthCrates.Crates.CrateReward;
import ru.CyneNo.SynthCrates.Listeners.CrateListener;
import ru.CyneNo.SynthCrates.Manager.CrateManager;
import ru.CyneNo.SynthCrates.Utils.SUtils;

public class Mystery extends BukkitRunnable {
	
	Player p;
	Inventory inv;
	int i = 0;
	Crate c;
	CrateReward cr;
	

	public Mystery(Player p, Inventory inv, Crate c){
		this.p = p;
		this.inv = inv;
		this.c = c;
	}
	
	// The roll slows down in stages, stops after tick 75 and gives the reward at tick 90
	public void run(){
		// Forty rolls in all: 30 at ticks 1 to 30, 6 more by tick 50, 2 by tick 60, and 2 by tick
		// 75 (at 63 and 70).
		i++;
		if(i <= 75){
			if(i > 60){
				if(i % 7 != 0) return;
			}else if(i > 50){
				if(i % 5 != 0) return;
			}else if(i > 30){
				if(i % 3 != 0) return;
			}
			rollDown();
		}else{
			if(i == 90){
				finish();
				p.closeInventory();
			}
		}
	}
	
	private void rollDown(){
		for(int i = 0; i < 27; i++){
			if(i != 13)
			inv.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) SUtils.randInt(0, 15)));
		}
		
		cr = CrateManager.getMorePowerful(c);
		
		inv.setItem(13, cr.getPreview());
	}
	
	public void finish(){
		cancel();
		p.closeInventory();
		CrateListener.ms.remove(p);
		// cr is the latest draw, the one left showing in slot 13.
		CrateManager.giveReward(p, cr, c);
		CrateManager.playEffect(p.getLocation(), CrateEffectType.OPEN, c);
	}
}
