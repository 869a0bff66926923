// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.craftbukkit.v1_12_R1;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

/** A player of the stand-in server: what the server sends to it is printed to the console. */
public class CraftPlayer implements Player {
    private final CraftServer server;
    private final String name;
    private final PlayerInventory inventory = new CraftPlayerInventory(this);
    private Location location;
    private InventoryView view;
    ItemStack cursor;
    Block target;
    boolean op;

    CraftPlayer(CraftServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String permission) {
        return op || server.isDefaultPermission(permission);
    }

    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print("[" + name + " title] " + title + " | " + subtitle);
    }

    public Spigot spigot() {
        return new Spigot() {
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                server.print("[" + name + (position == ChatMessageType.ACTION_BAR ? " action bar] " : "] ")
                        + BaseComponent.toLegacyText(components));
            }
        };
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Fires InventoryOpenEvent; a cancelled open leaves the current view and returns null. */
    public InventoryView openInventory(Inventory top) {
        InventoryOpenEvent event = new InventoryOpenEvent(this, top);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        view = new InventoryView() {
            public Inventory getTopInventory() {
                return top;
            }

            public Inventory getBottomInventory() {
                return inventory;
            }

            public HumanEntity getPlayer() {
                return CraftPlayer.this;
            }
        };
        return view;
    }

    /** The open view, or null when only the player's own inventory is shown. */
    public InventoryView getOpenInventory() {
        return view;
    }

    public void closeInventory() {
        view = null;
    }

    public Location getLocation() {
        return location.clone();
    }

    public Location getEyeLocation() {
        return location.clone().add(0, 1.62, 0);
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void setVelocity(Vector v) {
        server.print(String.format(Locale.ROOT, "[%s velocity] %.2f %.2f %.2f", name, v.getX(), v.getY(), v.getZ()));
    }

    /** Fires PlayerTeleportEvent; the player moves unless a listener cancels it. */
    public boolean teleport(Location to) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone());
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        location = event.getTo();
        return true;
    }

    /** The block the console made this player look at, else the air at the eyes. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        return target != null ? target : getWorld().getBlockAt(getEyeLocation());
    }
}
