/*
 * Builds fresh 27-slot inventories, three rows of nine, laid out with stained glass panes for
 * three crate views. Each is titled from Lang, so Lang.setConfig must have run before any call.
 */
package ru.CyneNo.SynthCrates.Crates;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import ru.CyneNo.SynthCrates.Config.Lang;
import ru.CyneNo.SynthCrates.Utils.SUtils;

public class CrateUtils {
	public static Inventory getRoulette(){
		Inventory inventory = Bukkit.getServer().createInventory(null, 27, Lang.Titles_Roulette.toMsg());
		ItemStack rightPane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);
	    ItemStack leftPane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 4);
	    ItemStack accentPane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 1);
	    ItemStack centerTopPane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
	    ItemStack centerBottomPane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 12);
		
		for(int i = 0; i < 27; i++){
			// Column is i % 9 and row is i / 9: columns 0–1 and 7–8 get the side panes, 3–5 the
			// center panes, and 2 and 6 the accent pane; e.g. slot 13 (row 1, column 4) gets
			// centerTopPane, slot 4 (row 0) gets centerBottomPane.
			if((i % 9) < 2)
				inventory.setItem(i, leftPane);
			else if(i % 9 > 6)
				inventory.setItem(i, rightPane);
			else if(i % 9 >= 3 && i % 9 <= 5){
				if(i / 9 == 1){
					inventory.setItem(i, centerTopPane);
				}else{
					inventory.setItem(i, centerBottomPane);
				}
			}else{
				inventory.setItem(i, accentPane);
			}
		}
		return inventory;
	}
	
	public static Inventory getCS(){
		Inventory inventory = Bukkit.getServer().createInventory(null, 27, Lang.Titles_CSGO.toMsg());
		for(int i = 0; i < 9; i++){
			inventory.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) SUtils.randInt(0, 15)));
		}
		for(int i = 18; i < 27; i++){
			inventory.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) SUtils.randInt(0, 15)));
		}
		// Torches overwrite the panes at the middle of the top and bottom rows; the middle row,
		// slots 9–17, stays empty.
		inventory.setItem(4, new ItemStack(Material.REDSTONE_TORCH_ON));
		inventory.setItem(22, new ItemStack(Material.REDSTONE_TORCH_ON));
		return inventory;
	}
	
	public static Inventory getMystery(){
		Inventory inventory = Bukkit.getServer().createInventory(null, 27, Lang.Titles_Mystery.toMsg());
		for(int i = 0;i < 27;i++){
			// Slot 13, the center of the middle row, is left empty.
			if(i != 13) inventory.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) SUtils.randInt(0, 15)));
		}
		return inventory;
	}
}
