// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Bukkit declares PluginManager as an interface, while this is a class; unlike Bukkit,
 * registerEvents here reads only public methods and accepts a plugin that is not enabled, where
 * Bukkit throws.
 */
public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** Registers each public @EventHandler method with one Event parameter. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            EventHandler h = m.getAnnotation(EventHandler.class);
            if (h != null && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                handlers.add(new Object[] {listener, m, h, plugin});
            }
        }
        handlers.sort(Comparator.comparing(o -> ((EventHandler) o[2]).priority()));
    }

    /** Runs the handlers in priority order, LOWEST first; a handler that throws is reported and the rest still run. */
    public void callEvent(Event event) {
        for (Object[] o : new ArrayList<>(handlers)) {
            Method m = (Method) o[1];
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            if (((EventHandler) o[2]).ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
            try {
                m.invoke(o[0], event);
            } catch (InvocationTargetException e) {
                Bukkit.getServer().getLogger().log(java.util.logging.Level.SEVERE, "Could not pass event " + event.getEventName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
