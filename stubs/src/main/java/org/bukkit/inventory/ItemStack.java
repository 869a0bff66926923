// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.StandInItemMeta;
import org.bukkit.material.MaterialData;

/** A stack of items; its enchantments live in its meta, as on a server. */
public class ItemStack implements ConfigurationSerializable {
    private Material type;
    private int amount;
    private short durability;
    private StandInItemMeta meta = new StandInItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        if (type == null)
            throw new NullPointerException("type");
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public ItemStack(ItemStack stack) {
        if (stack == null)
            throw new IllegalArgumentException("Cannot copy null stack");
        type = stack.type;
        amount = stack.amount;
        durability = stack.durability;
        meta = stack.meta.clone();
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        // A null type is kept here, while Bukkit rejects it.
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public MaterialData getData() {
        return new MaterialData(type, (byte) durability);
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public boolean hasItemMeta() {
        return !meta.isEmpty();
    }

    public ItemMeta getItemMeta() {
        // This is never null: Bukkit gives null for AIR, but here every stack hands out a copy of
        // its meta.
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // This always returns true, while Bukkit returns false for a meta that does not suit the
        // material; any meta that is not a StandInItemMeta fails the cast.
        meta = itemMeta == null ? new StandInItemMeta() : (StandInItemMeta) itemMeta.clone();
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta.getEnchants();
    }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        meta.addEnchant(ench, level, true);
    }

    /** Removes the enchantment and returns its old level, 0 when it had none. */
    public int removeEnchantment(Enchantment ench) {
        Integer level = meta.getEnchants().get(ench);
        meta.removeEnchant(ench);
        return level == null ? 0 : level;
    }

    /** Equal apart from the amount. */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && (stack == this || type == stack.type && durability == stack.durability
                && meta.equals(stack.meta));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack && amount == ((ItemStack) obj).amount && isSimilar((ItemStack) obj);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, meta);
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
    }

    public Map<String, Object> serialize() {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("type", type.name());
        if (durability != 0)
            data.put("damage", durability);
        if (amount != 1)
            data.put("amount", amount);
        if (hasItemMeta())
            data.put("meta", meta.clone());
        return data;
    }

    /** The stack a serialize map describes. */
    public static ItemStack deserialize(Map<String, Object> args) {
        Material type = Material.getMaterial((String) args.get("type"));
        if (type == null)
            throw new IllegalArgumentException("unknown material " + args.get("type"));
        short damage = args.containsKey("damage") ? ((Number) args.get("damage")).shortValue() : 0;
        int amount = args.containsKey("amount") ? ((Number) args.get("amount")).intValue() : 1;
        ItemStack result = new ItemStack(type, amount, damage);
        // Only the meta entry is read; Bukkit also applies an older top-level enchantments map.
        if (args.get("meta") instanceof ItemMeta)
            result.setItemMeta((ItemMeta) args.get("meta"));
        return result;
    }
}
