/*
 * Describes an inventory menu and builds it for a player. build merges every MENU_CRATE crate
 * whose menu ID matches this menu's ID, ignoring case, into the menu's own item set. It then
 * places each stored item into every one of its slots in a new inventory of the configured size
 * and title.
 */
package ru.CyneNo.SynthCrates.Crates;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.CyneNo.SynthCrates.Manager.CrateManager;
import ru.CyneNo.SynthCrates.Manager.PlayerManager;

public class CrateMenu {
	private String id, title;
	private int size;
	private Set<CrateMenuItem> items;
	
	public CrateMenu(String id, String title, int size, Set<CrateMenuItem> items){
		this.setId(id);
		this.setTitle(title);
		this.setSize(size);
		this.setItems(items);
	}
	
	/**
	 * Copies each CrateMenuItem into a new set, so crate items that build adds to the copy do not
	 * reach the original.
	 */
	public CrateMenu(CrateMenu cm){
		this.setId(cm.getId());
		this.setTitle(cm.getTitle());
		this.setSize(cm.getSize());
		Set<CrateMenuItem> set = new HashSet<CrateMenuItem>();
		for(CrateMenuItem cmi : cm.getItems()){
			set.add(new CrateMenuItem(cmi));
		}
		this.setItems(set);
	}
	
	public String getId(){
		return id;
	}
	
	public void setId(String id){
		this.id = id;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public int getSize(){
		return size;
	}
	
	public void setSize(int size){
		this.size = size;
	}
	
	public Set<CrateMenuItem> getItems(){
		return items;
	}
	
	public void setItems(Set<CrateMenuItem> items){
		this.items = items;
	}
	
	public void addItem(ItemStack item, int[] slots){
		CrateMenuItem cmi = new CrateMenuItem(item, slots);
		this.getItems().add(cmi);
	}
	
	public Inventory build(Player p){
		Inventory inv = Bukkit.createInventory(null, this.getSize(), getTitle());
		for(Crate c : CrateManager.getCrates()){
			// Only menu crates whose MenuID names this menu are placed in it.
			if(c.getType() != CrateType.MENU_CRATE || !c.getMenuID().equalsIgnoreCase(getId()))
				continue;
			int i = 0;
			// Players without a user record show a key count of 0.
			if(PlayerManager.isExist(p.getUniqueId().toString()))
				i = PlayerManager.getUserByUUID(p.getUniqueId().toString()).getCrateKeys(c.getId());
			ItemStack item = c.getMenuItem();
			ItemMeta meta = item.getItemMeta();
			List<String> lore = new ArrayList<String>();
			if(meta.getLore() != null)
			for(String s : meta.getLore()){
				// Cost is appended as a double, so 50 shows as 50.0; %s% becomes the player's key
				// count for this crate.
				lore.add(s.replace("%cost%", ""+c.getCost()).replace("%s%", ""+i));
			}
			meta.setLore(lore);
			item.setItemMeta(meta);
			int[] s = new int[1];
			s[0] = c.getMenuSlot();
			// Adds to this object's set, so each build call on the same instance adds the crate
			// items again.
			this.addItem(item, s);
		}
		for(CrateMenuItem cmi : getItems()){
			ItemStack item = cmi.getItem();
			for(int slot : cmi.getSlots())
				inv.setItem(slot, item);
		}
		return inv;
	}
}
