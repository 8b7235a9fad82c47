// Stands in for the Paper server API: keeps a plug-in's lifecycle handlers until the server fires them.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class LifecycleEventManager {

    private final Map<LifecycleEvents.Type<?>, List<Consumer<?>>> handlers = new HashMap<>();

    public <E> void registerEventHandler(LifecycleEvents.Type<E> type, Consumer<E> handler) {
        handlers.computeIfAbsent(type, t -> new ArrayList<>()).add(handler);
    }

    @SuppressWarnings("unchecked")
    public <E> void fire(LifecycleEvents.Type<E> type, E event) {
        for (Consumer<?> handler : handlers.getOrDefault(type, List.of())) {
            ((Consumer<E>) handler).accept(event);
        }
    }
}
