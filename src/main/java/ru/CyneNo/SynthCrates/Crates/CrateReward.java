/*
 * Describes one possible crate reward: a chance, a name, an item and a command each paired with a
 * flag, and a preview stack. The item and preview stacks are copied on every get and set, so the
 * copy constructor yields a reward whose stacks are independent of the source.
 */
package ru.CyneNo.SynthCrates.Crates;

import org.bukkit.inventory.ItemStack;

public class CrateReward {
	private double chance;
	private String name;
	private boolean item_use;
	private ItemStack item;
	private boolean cmd_use;
	private String cmd;
	private ItemStack preview;
	
	public CrateReward(double chance, String name, boolean item_use, ItemStack item, boolean cmd_use, String cmd, ItemStack preview){
		this.setChance(chance);
		this.setName(name);
		this.setItemUsed(item_use);
		this.setItem(item);
		this.setCmdUsed(cmd_use);
		this.setCmd(cmd);
		this.setPreview(preview);
	}
	
	/**
	 * getItem and getPreview already return copies and the setters copy again, so each stack is
	 * copied twice here; the strings and primitives need no copying.
	 */
	public CrateReward(CrateReward cr){
		this.setChance(cr.getChance());
		this.setName(cr.getName());
		this.setItemUsed(cr.isItemUsed());
		this.setItem(new ItemStack(cr.getItem()));
		this.setCmdUsed(cr.isCmdUsed());
		this.setCmd(cr.getCmd());
		this.setPreview(new ItemStack(cr.getPreview()));
	}

	public double getChance() {
		return chance;
	}

	public void setChance(double chance) {
		this.chance = chance;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isItemUsed() {
		return item_use;
	}

	public void setItemUsed(boolean item_use) {
		this.item_use = item_use;
	}

	public ItemStack getItem() {
		return new ItemStack(item);
	}

	public void setItem(ItemStack item) {
		this.item = new ItemStack(item);
	}

	public boolean isCmdUsed() {
		return cmd_use;
	}

	public void setCmdUsed(boolean cmd_use) {
		this.cmd_use = cmd_use;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public ItemStack getPreview() {
		return new ItemStack(preview);
	}

	public void setPreview(ItemStack preview) {
		this.preview = new ItemStack(preview);
	}
}
