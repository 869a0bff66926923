// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerDropItemEvent extends PlayerCancellableEvent {
    public PlayerDropItemEvent(Player player) {
        super(player);
    }
}
