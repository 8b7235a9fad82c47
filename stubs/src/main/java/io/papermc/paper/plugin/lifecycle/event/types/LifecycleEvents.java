// Stands in for the Paper server API: the lifecycle events a plug-in can handle.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.command.brigadier.Commands;

public final class LifecycleEvents {

    public static final Type<RegistrarEvent<Commands>> COMMANDS = new Type<>();

    private LifecycleEvents() {
    }

    public static final class Type<E> {
    }

    @FunctionalInterface
    public interface RegistrarEvent<R> {
        R registrar();
    }
}
