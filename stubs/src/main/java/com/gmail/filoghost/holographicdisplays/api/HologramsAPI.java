// Stand-in for HolographicDisplays (hologram API), written for this plugin's tests.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

/** Holograms kept in memory; toString gives "world x y z: line | line" for the server console. */
public class HologramsAPI {
    private static final List<MemoryHologram> holograms = new ArrayList<>();

    private static class MemoryHologram implements Hologram {
        final Plugin plugin;
        final Location location;
        final List<String> lines = new ArrayList<>();

        MemoryHologram(Plugin plugin, Location location) {
            this.plugin = plugin;
            this.location = location.clone();
        }

        public void appendTextLine(String text) {
            lines.add(text);
        }

        public Location getLocation() {
            return location.clone();
        }

        public void delete() {
            holograms.remove(this);
        }

        public String toString() {
            return String.format(java.util.Locale.ROOT, "%s %.2f %.2f %.2f: %s", location.getWorld().getName(),
                    location.getX(), location.getY(), location.getZ(), String.join(" | ", lines));
        }
    }

    /**
     * Only adds the hologram to the in-memory list and nothing appears in a world, unlike
     * HolographicDisplays, which shows holograms to players.
     */
    public static Hologram createHologram(Plugin plugin, Location source) {
        MemoryHologram h = new MemoryHologram(plugin, source);
        holograms.add(h);
        return h;
    }

    public static Collection<Hologram> getHolograms(Plugin plugin) {
        List<Hologram> list = new ArrayList<>();
        for (MemoryHologram h : holograms) {
            if (h.plugin == plugin) list.add(h);
        }
        return list;
    }
}
