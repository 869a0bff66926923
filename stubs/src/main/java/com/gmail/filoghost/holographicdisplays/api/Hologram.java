// Stand-in for HolographicDisplays (hologram API), written for this plugin's tests.
package com.gmail.filoghost.holographicdisplays.api;

import org.bukkit.Location;

public interface Hologram {
    void appendTextLine(String text);
    Location getLocation();
    void delete();
}
