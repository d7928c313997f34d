// Stand-in for Bukkit's PluginManager (Minecraft 1.12 server API): the loaded plugins and their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    private static class Handler {
        final Listener listener;
        final Method method;

        Handler(Listener listener, Method method) {
            this.listener = listener;
            this.method = method;
        }

        int priority() {
            return method.getAnnotation(EventHandler.class).priority().ordinal();
        }
    }

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<Plugin> getPlugins() {
        return plugins.values();
    }

    /** Every @EventHandler method of the listener, keyed by its one parameter's type. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored, so handlers are not tied to it and still run after it is
        // disabled, unlike Bukkit.
        for (Method m : listener.getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1) {
                m.setAccessible(true);
                handlers.add(new Handler(listener, m));
            }
        }
        handlers.sort(Comparator.comparingInt(Handler::priority));
    }

    /** Hands the event to each matching handler, lowest priority first. */
    public <T extends Event> T callEvent(T event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (h.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    h.method.invoke(h.listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + h.listener.getClass().getName());
                    (e.getCause() != null ? e.getCause() : e).printStackTrace();
                }
            }
        }
        // Returns the event, where Bukkit's callEvent returns nothing.
        return event;
    }
}
