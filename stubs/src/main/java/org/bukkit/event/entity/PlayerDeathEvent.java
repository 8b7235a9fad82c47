// Stands in for the Paper server API: fired when a player dies.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Extends PlayerEvent in this stub, unlike Bukkit, where it extends EntityDeathEvent and carries
 * drops and a death message.
 */
public final class PlayerDeathEvent extends PlayerEvent {

    public PlayerDeathEvent(Player player) {
        super(player);
    }
}
