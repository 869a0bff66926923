// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;

/** A flat world of AIR whose blocks the console sets; particles and sounds are only counted. */
public class CraftWorld implements World {
    private final String name;
    private final Map<String, Material> blocks = new HashMap<>();
    final Map<String, Integer> effects = new TreeMap<>();

    CraftWorld(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    void setType(int x, int y, int z, Material type) {
        blocks.put(x + "," + y + "," + z, type);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(x, y, z);
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored; each call adds one to the count under its sound
        // name.
        effects.merge("sound " + sound.name(), 1, Integer::sum);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        // Each call adds one however large count is, and the overloads below drop their offsets
        // and extra, while Bukkit spawns count particles.
        effects.merge("particle " + particle.name(), 1, Integer::sum);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        spawnParticle(particle, location, count);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count);
    }

    private class CraftBlock implements Block {
        private final int x, y, z;

        CraftBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public Material getType() {
            return blocks.getOrDefault(x + "," + y + "," + z, Material.AIR);
        }

        public Location getLocation() {
            return new Location(CraftWorld.this, x, y, z);
        }

        public World getWorld() {
            return CraftWorld.this;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getZ() {
            return z;
        }
    }
}
