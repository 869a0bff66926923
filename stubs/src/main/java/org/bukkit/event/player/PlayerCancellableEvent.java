// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Shared cancel flag of the cancellable player events below (not a Bukkit class). */
abstract class PlayerCancellableEvent extends PlayerEvent implements Cancellable {
    private boolean cancel;

    PlayerCancellableEvent(Player who) {
        super(who);
    }

    public boolean isCancelled() {
        return cancel;
    }

    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
