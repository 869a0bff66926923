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

/**
 * Horizontal roll in a 27-slot inventory: the middle row 9–17 scrolls left and slot 13 is the
 * centre.
 */
public class CSRoll extends BukkitRunnable {
	
	Player p;
	Inventory inv;
	int i = 0;
	Crate c;
	CrateReward cr;
	/**
	 * The last nine drawn rewards, newest at index 0; shown[4] is always the one shown in slot 13.
	 */
	CrateReward[] shown = new CrateReward[9];
	

	public CSRoll(Player p, Inventory inv, Crate c){
		this.p = p;
		this.inv = inv;
		this.c = c;
	}
	
	// The roll slows down in stages, stops after tick 75 and gives the reward at tick 90
	public void run(){
		i++;
		// Rolls every tick up to 30, then every 3rd, 5th and 7th tick; that is 40 rolls by tick
		// 75, enough to fill shown[4].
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
			// Ticks 76–89 leave the stopped result visible before it is given.
			if(i == 90){
				finish();
				p.closeInventory();
			}
		}
	}
	
	private void rollDown(){
		for(int i = 0; i < 9; i++){
			// Slots 4 and 22, directly above and below the centre, are not repainted.
			if(i != 4)
			inv.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) SUtils.randInt(0, 15)));
		}
		for(int i = 18; i < 27; i++){
			if(i != 22)
			inv.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) SUtils.randInt(0, 15)));
		}
		
		cr = CrateManager.getMorePowerful(c);
		moveArray(cr);
		
		// Shifting left drops the item in slot 9; the new reward enters at 17.
		inv.setItem(9, inv.getItem(10));
		inv.setItem(10, inv.getItem(11));
		inv.setItem(11, inv.getItem(12));
		inv.setItem(12, inv.getItem(13));
		inv.setItem(13, inv.getItem(14));
		inv.setItem(14, inv.getItem(15));
		inv.setItem(15, inv.getItem(16));
		inv.setItem(16, inv.getItem(17));
		
		inv.setItem(17, cr.getPreview());
	}
	
	private void moveArray(CrateReward r){
		// Shifts entries one place up; the entry at index 8 is discarded.
		for(int i = 8; i > 0; i--){
			if(shown[i-1] != null){
				shown[i] = shown[i-1];
				shown[i-1] = null;
			}
		}
		shown[0] = r;
	}
	
	public void finish(){
		cancel();
		p.closeInventory();
		CrateListener.csroll.remove(p);
		// Gives the reward that stopped in the centre slot.
		CrateManager.giveReward(p, shown[4], c);
		CrateManager.playEffect(p.getLocation(), CrateEffectType.OPEN, c);
	}
}
