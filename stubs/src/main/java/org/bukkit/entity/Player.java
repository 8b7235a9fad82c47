// Stands in for the Paper server API: a player kept by the server across joins.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import java.util.concurrent.CompletableFuture;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public final class Player implements CommandSender {

    private final Server server;
    private final String name;
    private final EntityScheduler scheduler = new EntityScheduler();
    private int joins;
    private boolean online;
    private boolean op;
    private double health = 20;
    private Location location;
    private Location respawnLocation;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    public void join() {
        joins++;
        online = true;
    }

    /** Leaving retires the player's scheduled tasks, as removing the entity does. */
    public void quit() {
        online = false;
        scheduler.retire();
    }

    @Override public String getName() { return name; }
    public Server getServer() { return server; }
    @Override public boolean hasPermission(String node) { return server.hasPermission(node, op); }
    public void setOp(boolean op) { this.op = op; }
    public boolean hasPlayedBefore() { return joins > 1; }
    public boolean isOnline() { return online; }
    public boolean isValid() { return online && !isDead(); }
    public boolean isDead() { return health <= 0; }
    public double getHealth() { return health; }
    public void setHealth(double health) { this.health = health; }
    public Location getLocation() { return location; }
    public float getYaw() { return location.getYaw(); }
    public float getPitch() { return location.getPitch(); }
    public void teleport(Location target) { location = target; }

    /**
     * Moves at once and returns a completed future, while Paper may finish later.
     */
    public CompletableFuture<Boolean> teleportAsync(Location target) {
        teleport(target);
        return CompletableFuture.completedFuture(true);
    }

    /**
     * Ignores its argument and returns the stored point unchecked; Paper, asked to validate, gives
     * null once no bed or anchor stands there.
     */
    public Location getRespawnLocation(boolean loadLocationAndValidate) { return respawnLocation; }
    public void setRespawnLocation(Location location, boolean force) { respawnLocation = location; }
    public EntityScheduler getScheduler() { return scheduler; }
}
