/*
 * Starts crate openings and guards players while they run. Item crates open when a held item
 * matches the crate's item, and block crates when their block is clicked. Each go method opens a
 * GUI or starts a task, schedules it and stores it in a per-player static map. The other handlers
 * read those maps: an entry in delay is stopped when the player teleports, drops an item, opens an
 * inventory, interacts or changes hotbar slot, while an entry in roll, ms or csroll has those
 * actions cancelled, along with inventory clicks.
 */
package ru.CyneNo.SynthCrates.Listeners;

import java.util.HashMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import ru.CyneNo.SynthCrates.Crates.Crate;
import ru.CyneNo.SynthCrates.Crates.CrateType;
import ru.CyneNo.SynthCrates.Crates.CrateUtils;
import ru.CyneNo.SynthCrates.Manager.CrateManager;
import ru.CyneNo.SynthCrates.Open.CSRoll;
import ru.CyneNo.SynthCrates.Open.Delay;
import ru.CyneNo.SynthCrates.Open.Mystery;
import ru.CyneNo.SynthCrates.Open.Roll;
import ru.CyneNo.SynthCrates.SCrates;

public class CrateListener implements Listener {
	private static SCrates plugin = SCrates.instance;
	
	/**
	 * Each map holds at most one task per player; put replaces any earlier task for that player.
	 */
	public static HashMap<Player, Delay> delay = new HashMap<Player, Delay>();
	public static HashMap<Player, Roll> roll = new HashMap<Player, Roll>();
	public static HashMap<Player, CSRoll> csroll = new HashMap<Player, CSRoll>();
	public static HashMap<Player, Mystery> ms = new HashMap<Player, Mystery>();
	
	public static void goDelay(Player p, Crate c, ItemStack item) {
		// The bar's 20 frames fill over OpenDelay seconds (OpenDelay x 20 ticks): an open delay of 5
		// runs the Delay task every 5 ticks with no initial wait.
		int step = c.getOpenDelay();
		Delay d = new Delay(p, c, item, step);
		d.runTaskTimer(plugin, 0, step);
		delay.put(p, d);
	}
	
	public static void goRoulette(Player p, Crate c) {
		Inventory inv = CrateUtils.getRoulette();
		// The inventory is opened before the task is put in roll, so onOpen does not cancel this
		// very open. The same order holds in goCS and goMystery.
		p.openInventory(inv);
		Roll r = new Roll(p, inv, c);
		// The animation starts after 5 ticks and then runs every 2 ticks.
		r.runTaskTimer(plugin, 5, 2);
		roll.put(p, r);
	}
	
	public static void goCS(Player p, Crate c) {
		Inventory inv = CrateUtils.getCS();
		p.openInventory(inv);
		CSRoll r = new CSRoll(p, inv, c);
		r.runTaskTimer(plugin, 5, 2);
		csroll.put(p, r);
	}
	
	public static void goMystery(Player p, Crate c) {
		Inventory inv = CrateUtils.getMystery();
		p.openInventory(inv);
		Mystery m = new Mystery(p, inv, c);
		m.runTaskTimer(plugin, 5, 2);
		ms.put(p, m);
	}

	@EventHandler
	public void onUseCr(PlayerInteractEvent e) {
		// PlayerInteractEvent fires once per hand, so skipping OFF_HAND keeps one click from being
		// handled twice.
		if (e.getHand() == EquipmentSlot.OFF_HAND) return;
		if (e.getItem() == null || !e.getItem().hasItemMeta() || !e.getItem().getItemMeta().hasDisplayName()) return;
		Player p = e.getPlayer();
		ItemStack item = e.getItem();
		// ItemStack.equals also compares amount, so a copy set to 1 lets a held stack of 5 match a
		// crate item whose amount is 1.
		ItemStack copy = new ItemStack(item);
		copy.setAmount(1);
		// Only ITEM_CRATE crates are checked, and the first match wins; the event is cancelled so
		// the item is not used normally.
		for (Crate c : CrateManager.getCrates()) {
			if (c.getType() != CrateType.ITEM_CRATE) continue;
			if (copy.equals(c.getItem())) {
				CrateManager.preOpenCrate(p, c);
				e.setCancelled(true);
				return;
			}
		}
	}
	
	@EventHandler
	public void onUseCr2(PlayerInteractEvent e) {
		if (e.getHand() == EquipmentSlot.OFF_HAND) return;
		if (e.getClickedBlock() == null) return;
		Block b = e.getClickedBlock();
		Player p = e.getPlayer();
		for (Crate c : CrateManager.getCrates()) {
			if (c.getType() != CrateType.BLOCK_CRATE) continue;
			if (b.getLocation().equals(c.getBlockLocation())) {
				// Any other action on the crate block, such as a right-click, goes to
				// preOpenCrate.
				if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
					CrateManager.openPreview(p, c, 1);
				} else {
					CrateManager.preOpenCrate(p, c);
				}
				e.setCancelled(true);
				return;
			}
		}
	}
	
	/**
	 * With ignoreCancelled, clicks already cancelled elsewhere skip this check.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		// Cancelling keeps items in the animated inventory from being moved while a roll, mystery
		// or CS roll runs.
		if (roll.containsKey(p) || ms.containsKey(p) || csroll.containsKey(p)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler(ignoreCancelled = true)
	public void onTp(PlayerTeleportEvent e) {
		Player p = e.getPlayer();
		// delay is checked first, so a player found in both delay and a roll map only has the
		// Delay stopped and the teleport goes ahead.
		if (delay.containsKey(p)) {
			Delay d = delay.get(p);
			d.stop();
		} else if (roll.containsKey(p) || ms.containsKey(p) || csroll.containsKey(p)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler(ignoreCancelled = true)
	public void onDrop(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		if (delay.containsKey(p)) {
			Delay d = delay.get(p);
			d.stop();
		} else if (roll.containsKey(p) || ms.containsKey(p) || csroll.containsKey(p)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler(ignoreCancelled = true)
	public void onOpen(InventoryOpenEvent e) {
		Player p = (Player) e.getPlayer();
		// Opening any inventory stops a pending Delay; during an animation, further opens are
		// refused.
		if (delay.containsKey(p)) {
			Delay d = delay.get(p);
			d.stop();
		} else if (roll.containsKey(p) || ms.containsKey(p) || csroll.containsKey(p)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler(ignoreCancelled = true)
	public void onInt(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// Interacting stops a pending Delay and is cancelled while an animation runs.
		if (delay.containsKey(p)) {
			Delay d = delay.get(p);
			d.stop();
		} else if (roll.containsKey(p) || ms.containsKey(p) || csroll.containsKey(p)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler(ignoreCancelled = true)
	public void onHeld(PlayerItemHeldEvent e) {
		Player p = e.getPlayer();
		// Changing the held slot stops a pending Delay and is cancelled while an animation runs.
		if (delay.containsKey(p)) {
			Delay d = delay.get(p);
			d.stop();
		} else if (roll.containsKey(p) || ms.containsKey(p) || csroll.containsKey(p)) {
			e.setCancelled(true);
		}
	}
}
