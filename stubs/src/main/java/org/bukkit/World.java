// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    String getName();
    Block getBlockAt(int x, int y, int z);
    Block getBlockAt(Location location);
    void playSound(Location location, Sound sound, float volume, float pitch);
    void spawnParticle(Particle particle, Location location, int count);
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ);
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
}
