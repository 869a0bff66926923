// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();
    UUID getUniqueId();
}
