// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();
    String getTitle();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);
    boolean containsAtLeast(ItemStack item, int amount);
}
