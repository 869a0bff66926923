// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final ClickType click;
    private final int rawSlot;
    private ItemStack cursor;
    private boolean cancel;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, ItemStack cursor) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.click = click;
        this.cursor = cursor;
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /** The slot in the clicked inventory: the top one below its size, else the player inventory of a chest view. */
    public int getSlot() {
        int top = view.getTopInventory().getSize();
        // Every top inventory is mapped as a chest here; Bukkit maps crafting and player views
        // differently.
        return rawSlot < top ? rawSlot : rawSlot - top < 27 ? rawSlot - top + 9 : rawSlot - top - 27;
    }

    public ItemStack getCurrentItem() {
        int top = view.getTopInventory().getSize();
        return (rawSlot < top ? view.getTopInventory() : view.getBottomInventory()).getItem(getSlot());
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public void setCursor(ItemStack stack) {
        // Only this event's field changes; Bukkit's setCursor sets the cursor of the view.
        cursor = stack;
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isLeftClick() {
        return click.isLeftClick();
    }

    public boolean isRightClick() {
        return click.isRightClick();
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }

    public boolean isCancelled() {
        return cancel;
    }

    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
