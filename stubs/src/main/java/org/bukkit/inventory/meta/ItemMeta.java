// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/**
 * Declares only part of Bukkit's ItemMeta; methods such as hasEnchant and removeItemFlags are
 * absent here.
 */
public interface ItemMeta extends Cloneable, ConfigurationSerializable {
    boolean hasDisplayName();
    String getDisplayName();
    void setDisplayName(String name);
    boolean hasLore();
    List<String> getLore();
    void setLore(List<String> lore);
    boolean hasEnchants();
    Map<Enchantment, Integer> getEnchants();
    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
    boolean removeEnchant(Enchantment ench);
    void addItemFlags(ItemFlag... itemFlags);
    Set<ItemFlag> getItemFlags();
    ItemMeta clone();
}
