/* Stand-in for the Bukkit API: holds the registered listeners and calls their handlers with each event. */
package org.bukkit.plugin;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();
    private final PrintStream out;

    public PluginManager(PrintStream out) {
        this.out = out;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /**
     * Calls every @EventHandler method whose parameter accepts the event, then prints a line when
     * a handler cancelled it, and returns the event.
     */
    public <T extends Event> T callEvent(T event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        out.println("Could not pass " + event.getClass().getSimpleName() + " to " + method.getName() + ": " + e.getCause());
                    }
                }
            }
        }
        if (event.isCancelled()) out.println(event.getClass().getSimpleName() + " was cancelled");
        return event;
    }
}
