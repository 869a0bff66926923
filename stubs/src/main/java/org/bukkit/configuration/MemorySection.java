// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

/** A section of values under dotted paths, kept in insertion order; nested sections are MemorySections. */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<String>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof MemorySection)
                for (String sub : ((MemorySection) e.getValue()).getKeys(true))
                    keys.add(e.getKey() + "." + sub);
        }
        return keys;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /**
     * An empty path gives the value under the empty key, where Bukkit returns the section itself.
     */
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0)
            return map.get(path);
        Object section = map.get(path.substring(0, dot));
        return section instanceof MemorySection ? ((MemorySection) section).get(path.substring(dot + 1)) : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null)
                map.remove(path);
            else
                map.put(path, value);
            return;
        }
        String key = path.substring(0, dot);
        Object section = map.get(key);
        if (!(section instanceof MemorySection)) {
            if (value == null)
                return;
            section = new MemorySection();
            map.put(key, section);
        }
        ((MemorySection) section).set(path.substring(dot + 1), value);
    }

    /**
     * No defaults are kept. A missing value gives null here and 0 or false below, where Bukkit
     * first falls back to the root's defaults.
     */
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : false;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<String>();
        Object value = get(path);
        if (value instanceof List)
            for (Object o : (List<?>) value)
                if (o != null)
                    list.add(o.toString());
        return list;
    }

    public ItemStack getItemStack(String path) {
        Object value = get(path);
        return value instanceof ItemStack ? (ItemStack) value : null;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }
}
