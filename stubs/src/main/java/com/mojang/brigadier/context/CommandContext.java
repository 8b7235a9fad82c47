// Stands in for the Paper server API (Brigadier): the context a command runs in.
package com.mojang.brigadier.context;

@FunctionalInterface
public interface CommandContext<S> {
    S getSource();
}
