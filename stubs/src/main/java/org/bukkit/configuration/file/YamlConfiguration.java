// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.StandInItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * A configuration read from and written to YAML with snakeyaml. Locations, item stacks and item metas are
 * written as maps tagged by a "==" key, the way a server writes them, and turned back into objects on load.
 */
public class YamlConfiguration extends FileConfiguration {

    /** The file's configuration, or an empty one when the file is missing, empty or unreadable. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.isFile())
            return config;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Object root = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
            // A top-level value that is not a map leaves the configuration empty without a
            // message, whereas Bukkit reports it as a load failure.
            if (root instanceof Map)
                fill(config, (Map<?, ?>) root, "");
        } catch (Exception ex) {
            // Bukkit logs load failures at SEVERE through its logger instead of printing them to
            // standard error.
            System.err.println("Cannot load " + file + ": " + ex);
        }
        return config;
    }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setAllowUnicode(true);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            // The header comments of a loaded file are not written back, unlike Bukkit, which
            // copies the header by default.
            new Yaml(options).dump(plain(this), writer);
        }
    }

    private static void fill(MemorySection section, Map<?, ?> values, String path) {
        for (Map.Entry<?, ?> e : values.entrySet()) {
            String key = String.valueOf(e.getKey());
            Object value = e.getValue();
            if (value instanceof Map && !((Map<?, ?>) value).containsKey("==")) {
                MemorySection child = new MemorySection();
                fill(child, (Map<?, ?>) value, path + key + ".");
                section.set(key, child);
            } else {
                section.set(key, loaded(value, path + key));
            }
        }
    }

    /** Turns tagged maps (also inside lists and other tagged maps) back into their objects. */
    private static Object loaded(Object value, String path) {
        if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (List<?>) value)
                list.add(loaded(o, path));
            return list;
        }
        if (!(value instanceof Map))
            return value;
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
            map.put(String.valueOf(e.getKey()), loaded(e.getValue(), path));
        Object alias = map.get("==");
        try {
            if ("org.bukkit.Location".equals(alias))
                return Location.deserialize(map);
            if ("org.bukkit.inventory.ItemStack".equals(alias))
                return ItemStack.deserialize(map);
            if ("ItemMeta".equals(alias))
                return StandInItemMeta.deserialize(map);
        } catch (RuntimeException ex) {
            System.err.println("Could not deserialize " + alias + " at " + path + ": " + ex.getMessage());
            return null;
        }
        // A tagged map of any other type stays a plain map here, whereas Bukkit fails the load
        // when no class is registered under the alias.
        return map;
    }

    /** Sections become maps and serializable objects tagged maps, so snakeyaml writes only plain data. */
    private static Object plain(Object value) {
        Map<?, ?> source;
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (value instanceof MemorySection) {
            MemorySection section = (MemorySection) value;
            for (String key : section.getKeys(false))
                map.put(key, plain(section.get(key)));
            return map;
        } else if (value instanceof ConfigurationSerializable) {
            map.put("==", value instanceof ItemMeta ? "ItemMeta" : value.getClass().getName());
            source = ((ConfigurationSerializable) value).serialize();
        } else if (value instanceof Map) {
            source = (Map<?, ?>) value;
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (List<?>) value)
                list.add(plain(o));
            return list;
        } else {
            return value;
        }
        for (Map.Entry<?, ?> e : source.entrySet())
            map.put(String.valueOf(e.getKey()), plain(e.getValue()));
        return map;
    }
}
