// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.PlayerInventory;

/** 36 slots: 0-8 the hotbar, 9-35 the storage. */
public class CraftPlayerInventory extends CraftInventory implements PlayerInventory {
    private int held;

    CraftPlayerInventory(HumanEntity player) {
        super(player, 36, "container.inventory");
    }

    public int getHeldItemSlot() {
        return held;
    }

    public void setHeldItemSlot(int slot) {
        held = slot;
    }
}
