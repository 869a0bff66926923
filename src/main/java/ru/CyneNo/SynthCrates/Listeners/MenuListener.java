package ru.CyneNo.SynthCrates.Listeners;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import ru.CyneNo.SynthCrates.Config.Lang;
import ru.CyneNo.SynthCrates.Crates.Crate;
import ru.CyneNo.SynthCrates.Crates.CrateMenu;
import ru.CyneNo.SynthCrates.Hooks.Hook;
import ru.CyneNo.SynthCrates.Manager.CrateManager;
import ru.CyneNo.SynthCrates.Manager.MenuManager;
import ru.CyneNo.SynthCrates.Utils.Money;

public class MenuListener implements Listener {

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		for (CrateMenu cm : MenuManager.getMenus()) {
			// Menus are recognised by title only; any match cancels the click so items cannot be
			// taken.
			if (e.getInventory().getTitle().equals(cm.getTitle())) {
				e.setCancelled(true);
				Player p = (Player) e.getWhoClicked();
				ItemStack item = e.getCurrentItem();
				if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return;
				String n = item.getItemMeta().getDisplayName();
				for (Crate c : CrateManager.getCrates()) {
					// Crates match by their menu item's display name; the first match wins.
					if (n.equals(c.getMenuItem().getItemMeta().getDisplayName())) {
						// Money is checked and taken only when Vault is hooked and the cost is
						// positive; otherwise the crate opens for free. It is taken only when the
						// crate opens.
						boolean pay = Hook.VAULT.isEnabled() && c.getCost() > 0;
						if (pay) {
							double m = Money.getBalance(p);
							if (m < c.getCost()) {
								p.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_NoMoney.toMsg());
								p.closeInventory();
								return;
							}
						}
						p.closeInventory();
						if (CrateManager.preOpenCrate(p, c) && pay) Money.take(p, c.getCost());
						return;
					}
				}
				return;
			}
		}
	}
	
	@EventHandler
	public void onClickPrev(InventoryClickEvent e) {
		// preview titles are "<crate name> §6§6§6§0<page>"
		if (!e.getInventory().getTitle().contains(" §6§6§6§0")) return;
		String name = ChatColor.stripColor(e.getInventory().getTitle().split(" §6§6§6§0")[0]);
		int page = 1;
		try {
			// A non-numeric page falls back to 1.
			page = Integer.parseInt(e.getInventory().getTitle().split(" §6§6§6§0")[1]);
		} catch (NumberFormatException e1) {}
		
		Crate c = null;
		for (Crate c2 : CrateManager.getCrates()) {
			String name2 = ChatColor.stripColor(c2.getName());
			// Crate lookup ignores colour codes and case.
			if (name2.equalsIgnoreCase(name)) {
				c = c2;
				break;
			}
		}
		if (c == null) return;
		e.setCancelled(true);
		int slot = e.getRawSlot();
		Player p = (Player) e.getWhoClicked();
		// Raw slot 53 opens the next page when its arrow (the only item there with meta) shows, 45
		// the previous page and 49 closes the preview.
		if (slot == 53 && e.getCurrentItem().hasItemMeta()) {
			CrateManager.openPreview(p, c, page + 1);
		} else if (slot == 45) {
			CrateManager.openPreview(p, c, page - 1);
		} else if (slot == 49) {
			p.closeInventory();
		}
	}
}
