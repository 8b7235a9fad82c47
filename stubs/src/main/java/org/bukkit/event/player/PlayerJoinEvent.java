// Stands in for the Paper server API: fired when a player joins.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public final class PlayerJoinEvent extends PlayerEvent {

    /**
     * Takes no join message, unlike Bukkit's constructor.
     */
    public PlayerJoinEvent(Player player) {
        super(player);
    }
}
