// Stands in for the Paper server API: registers @EventHandler methods and calls them by priority.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Unlike Paper, this stub ignores the plugin argument and rethrows a handler's exception as an
 * IllegalStateException, which skips the handlers after it, rather than logging it.
 */
public final class PluginManager {

    private record RegisteredHandler(Listener listener, Method method, EventPriority priority) {
    }

    private final List<RegisteredHandler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                handlers.add(new RegisteredHandler(listener, method, handler.priority()));
            }
        }
        handlers.sort(Comparator.comparing(RegisteredHandler::priority));
    }

    public void callEvent(Object event) {
        for (RegisteredHandler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }
}
