// Stands in for the Paper server API: whoever runs a command; messages print as "[name] text".
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;

public interface CommandSender {

    String getName();

    /** The console has every permission; a player's follow plugin.yml. */
    default boolean hasPermission(String node) {
        return true;
    }

    default void sendMessage(Component message) {
        Bukkit.getServer().print("[" + getName() + "] " + PlainTextComponentSerializer.plainText().serialize(message));
    }
}
