/*
 * Paints a 20-step progress bar to the player's title and action bar on each run, then opens the
 * crate through CrateManager at step 20. stop cancels instead, giving back one item and, for
 * crates that need a key, one key; both paths remove the player from CrateListener.delay.
 */
package ru.CyneNo.SynthCrates.Open;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

import ru.CyneNo.SynthCrates.Config.Config;
import ru.CyneNo.SynthCrates.Config.Lang;
import ru.CyneNo.SynthCrates.Crates.Crate;
import ru.CyneNo.SynthCrates.Listeners.CrateListener;
import ru.CyneNo.SynthCrates.Manager.CrateManager;
import ru.CyneNo.SynthCrates.SCrates;
import ru.CyneNo.SynthCrates.Utils.Messages;

public class Delay extends BukkitRunnable {
	
	SCrates plugin = SCrates.instance;
	Player p;
	Crate crate;
	int i = 0;
	int stay;
	String bar;
	ItemStack item;

	/**
	 * stay is the title stay time used for every bar frame.
	 */
	public Delay(Player p, Crate c, ItemStack item, int stay) {
		this.stay = stay;
		this.p = p;
		crate  = c;
		this.item = item;
		String ch = Config.bar_s;
		StringBuffer sb=new StringBuffer();
		for(int i = 0; i < 20; i++){
			sb.insert(i, ch);
		}
		bar = sb.toString();
	}

	public void run() {
		// finish runs at step 20, but paintBar still runs afterwards, so 21 frames are shown, and
		// the last has no c2 and is wholly in c1.
		if(i == 20){
			finish();
		}
		paintBar();
		i++;
	}
	
	private void paintBar(){
		String frame, c1, c2;
		frame = bar;
		StringBuffer sb=new StringBuffer(frame);
		c1 = Config.bar_c1;
		c2 = Config.bar_c2;
		sb.insert(0, c1);
		// For example, with two-character c1 and c2 and a one-character symbol, c2 goes after i+1
		// symbols, so frame 0 colours one symbol in c1 and frame 19 colours all twenty.
		if(i < 20) sb.insert(i+c2.length()+1, c2);
		frame = sb.toString();
		Messages.sendTitles(p, frame, Lang.Crate_OpenDelay.toMsg(), 0, stay, 5);
		Messages.sendActionBar(p, Lang.Crate_OpenDelay.toMsg()+" "+frame);
	}
	
	public void stop(){
		cancel();
		CrateListener.delay.remove(p);
		item.setAmount(1);
		p.getInventory().addItem(item);
		if(crate.isKeyNeed()) CrateManager.giveKey(p, crate, 1);
        new BukkitRunnable() {
    		public void run() {
    			Messages.sendTitles(p, Lang.Crate_Cancelled.toMsg(), "§r", 5, 30, 5);
    			Messages.sendActionBar(p, Lang.Crate_Cancelled.toMsg());
    		}
    	}.runTaskLater(plugin, 1);
	}
	
	public void finish(){
		CrateListener.delay.remove(p);
		CrateManager.openCrate(p, crate);
		cancel();
	}
}
