// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    private final String title;
    private final ItemStack[] items;

    CraftInventory(InventoryHolder holder, int size, String title) {
        this.title = title;
        items = new ItemStack[size];
    }

    public int getSize() {
        return items.length;
    }

    public String getTitle() {
        return title;
    }

    /** The stack in the slot itself (changing it changes the inventory), or null when empty. */
    public ItemStack getItem(int index) {
        return items[index];
    }

    /** Stores a copy, as the real server does. */
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : new ItemStack(item);
    }

    /** Tops up similar stacks first, then fills empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            int amount = add[i].getAmount();
            int max = add[i].getMaxStackSize();
            for (int s = 0; s < items.length && amount > 0; s++) {
                if (items[s] != null && items[s].isSimilar(add[i]) && items[s].getAmount() < max) {
                    int moved = Math.min(amount, max - items[s].getAmount());
                    items[s].setAmount(items[s].getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int s = 0; s < items.length && amount > 0; s++) {
                if (items[s] == null) {
                    items[s] = new ItemStack(add[i]);
                    items[s].setAmount(Math.min(amount, max));
                    amount -= items[s].getAmount();
                }
            }
            if (amount > 0) leftover.put(i, withAmount(add[i], amount));
        }
        return leftover;
    }

    /** Takes each amount from similar stacks, first slots first; returns what was missing, by argument index. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... remove) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < remove.length; i++) {
            int amount = remove[i].getAmount();
            for (int s = 0; s < items.length && amount > 0; s++) {
                if (items[s] != null && items[s].isSimilar(remove[i])) {
                    int taken = Math.min(amount, items[s].getAmount());
                    items[s].setAmount(items[s].getAmount() - taken);
                    if (items[s].getAmount() == 0) items[s] = null;
                    amount -= taken;
                }
            }
            if (amount > 0) leftover.put(i, withAmount(remove[i], amount));
        }
        return leftover;
    }

    private static ItemStack withAmount(ItemStack item, int amount) {
        ItemStack copy = new ItemStack(item);
        copy.setAmount(amount);
        return copy;
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        if (item == null) return false;
        for (ItemStack s : items) {
            if (s != null && s.isSimilar(item)) amount -= s.getAmount();
        }
        return amount <= 0;
    }
}
