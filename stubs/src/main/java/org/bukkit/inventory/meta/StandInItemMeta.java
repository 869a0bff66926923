// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/** The server's item meta: display name, lore, enchantments (in the order added) and item flags. */
public final class StandInItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public boolean hasDisplayName() {
        return displayName != null && !displayName.isEmpty();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<String>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<String>(lore);
    }

    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<Enchantment, Integer>(enchants);
    }

    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // ignoreLevelRestriction is ignored, so any level is stored; Bukkit refuses a level
        // outside the enchantment's range unless the flag is true.
        Integer old = enchants.put(ench, level);
        return old == null || old != level;
    }

    public boolean removeEnchant(Enchantment ench) {
        return enchants.remove(ench) != null;
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        for (ItemFlag flag : itemFlags)
            flags.add(flag);
    }

    public Set<ItemFlag> getItemFlags() {
        return EnumSet.copyOf(flags);
    }

    /** True when the meta holds nothing, as a stack without meta. */
    public boolean isEmpty() {
        return !hasDisplayName() && !hasLore() && enchants.isEmpty() && flags.isEmpty();
    }

    @Override
    public StandInItemMeta clone() {
        StandInItemMeta copy = new StandInItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.enchants.putAll(enchants);
        copy.flags.addAll(flags);
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StandInItemMeta))
            return false;
        StandInItemMeta o = (StandInItemMeta) obj;
        return (hasDisplayName() ? displayName.equals(o.displayName) : !o.hasDisplayName())
                && (hasLore() ? lore.equals(o.lore) : !o.hasLore()) && enchants.equals(o.enchants)
                && flags.equals(o.flags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hasDisplayName() ? displayName : null, hasLore() ? lore : null, enchants, flags);
    }

    @Override
    public String toString() {
        return "ItemMeta" + serialize();
    }

    public Map<String, Object> serialize() {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("meta-type", "UNSPECIFIC");
        if (hasDisplayName())
            data.put("display-name", displayName);
        if (hasLore())
            data.put("lore", new ArrayList<String>(lore));
        if (hasEnchants()) {
            Map<String, Object> names = new LinkedHashMap<String, Object>();
            for (Map.Entry<Enchantment, Integer> e : enchants.entrySet())
                names.put(e.getKey().getName(), e.getValue());
            data.put("enchants", names);
        }
        if (!flags.isEmpty()) {
            List<String> names = new ArrayList<String>();
            for (ItemFlag flag : flags)
                names.add(flag.name());
            data.put("ItemFlags", names);
        }
        return data;
    }

    /** The meta a serialize map describes; unknown enchantment and flag names are skipped. */
    public static StandInItemMeta deserialize(Map<String, Object> args) {
        // The meta-type entry is not read, so every map yields this class; Bukkit picks the meta
        // class from it and rejects an unknown one.
        StandInItemMeta meta = new StandInItemMeta();
        meta.displayName = (String) args.get("display-name");
        if (args.get("lore") instanceof List) {
            meta.lore = new ArrayList<String>();
            for (Object line : (List<?>) args.get("lore"))
                meta.lore.add(String.valueOf(line));
        }
        if (args.get("enchants") instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) args.get("enchants")).entrySet()) {
                Enchantment ench = Enchantment.getByName(String.valueOf(e.getKey()));
                if (ench != null && e.getValue() instanceof Number)
                    meta.enchants.put(ench, ((Number) e.getValue()).intValue());
            }
        if (args.get("ItemFlags") instanceof List)
            for (Object name : (List<?>) args.get("ItemFlags"))
                for (ItemFlag flag : ItemFlag.values())
                    if (flag.name().equals(name))
                        meta.flags.add(flag);
        return meta;
    }
}
