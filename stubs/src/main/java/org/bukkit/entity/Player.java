// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.entity;

import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    String getName();
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
    Location getLocation();
    Location getEyeLocation();
    World getWorld();
    void setVelocity(Vector velocity);
    boolean teleport(Location location);
    Block getTargetBlock(Set<Material> transparent, int maxDistance);
    Spigot spigot();

    class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
