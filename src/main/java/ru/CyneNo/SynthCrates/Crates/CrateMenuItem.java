/*
 * Pairs one ItemStack with the inventory slots it fills; the stack is copied on every get and set,
 * while the slot array is kept and returned as the same array, even by the copy constructor.
 */
package ru.CyneNo.SynthCrates.Crates;

import org.bukkit.inventory.ItemStack;

public class CrateMenuItem {
	private ItemStack item;
	private int[] slots;
	
	public CrateMenuItem(ItemStack item, int[] slots){
		this.setItem(item);
		this.setSlots(slots);
	}
	
	public CrateMenuItem(CrateMenuItem cmi){
		this.setItem(new ItemStack(cmi.getItem()));
		this.setSlots(cmi.getSlots());
	}
	
	public ItemStack getItem(){
		return new ItemStack(item);
	}
	
	public void setItem(ItemStack item){
		this.item = new ItemStack(item);
	}
	
	public int[] getSlots(){
		return slots;
	}
	
	public void setSlots(int[] slots){
		this.slots = slots;
	}
}
