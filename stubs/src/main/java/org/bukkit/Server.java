// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares only a few of Bukkit's Server methods; code calling any other will not compile against
 * it.
 */
public interface Server {
    Logger getLogger();
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    ServicesManager getServicesManager();
    ConsoleCommandSender getConsoleSender();
    Player getPlayer(String name);
    Collection<? extends Player> getOnlinePlayers();
    World getWorld(String name);
    List<World> getWorlds();
    Inventory createInventory(InventoryHolder owner, int size, String title);
    int broadcastMessage(String message);
    boolean dispatchCommand(CommandSender sender, String commandLine);
    PluginCommand getPluginCommand(String name);
}
