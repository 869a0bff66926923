package ru.CyneNo.SynthCrates.Open;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

import ru.CyneNo.SynthCrates.Crates.Crate;
import ru.CyneNo.SynthCrates.Crates.CrateEffectType;
import ru.CyneNo.SynthCrates.Crates.CrateReward;
import ru.CyneNo.SynthCrates.Listeners.CrateListener;
import ru.CyneNo.SynthCrates.Manager.CrateManager;

/**
 * Roulette roll: rewards pass through the middle slots 12–14 from right to left and slot 13 is the
 * centre.
 */
public class Roll extends BukkitRunnable {
	
	Player p;
	Inventory inv;
	int i = 0;
	Crate c;
	/**
	 * The rewards shown in slots 12, 13 and 14; shown[1] is the one in the centre.
	 */
	CrateReward[] shown = new CrateReward[3];
	

	public Roll(Player p, Inventory inv, Crate c){
		this.p = p;
		this.inv = inv;
		this.c = c;
	}
	
	// The roll slows down in stages, stops after tick 75 and gives the reward at tick 90
	public void run(){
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
			}
		}
	}
	
	private void rollDown(){
		shown[0] = shown[1];
		shown[1] = shown[2];
		shown[2] = CrateManager.getMorePowerful(c);
		for(int j = 0; j < 3; j++){
			if(shown[j] != null) inv.setItem(12 + j, shown[j].getPreview());
		}
	}
	
	public void finish(){
		cancel();
		p.closeInventory();
		CrateListener.roll.remove(p);
		CrateManager.giveReward(p, shown[1], c);
		CrateManager.playEffect(p.getLocation(), CrateEffectType.OPEN, c);
	}
}
