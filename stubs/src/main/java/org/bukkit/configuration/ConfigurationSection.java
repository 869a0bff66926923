// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    boolean contains(String path);
    Object get(String path);
    void set(String path, Object value);
    String getString(String path);
    int getInt(String path);
    boolean getBoolean(String path);
    double getDouble(String path);
    List<String> getStringList(String path);
    ItemStack getItemStack(String path);
    ConfigurationSection getConfigurationSection(String path);
}
