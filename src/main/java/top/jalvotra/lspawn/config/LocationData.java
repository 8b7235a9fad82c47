package top.jalvotra.lspawn.config;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

/**
 * A stored point as config.yml holds it; the world is kept by name, as it may not be loaded.
 */
public record LocationData(boolean enabled, String world, double x, double y, double z, float yaw, float pitch) {

    /**
     * Missing keys fall back: enabled is true and the coordinates are 0, but a section without a
     * world reads as not valid.
     */
    public static LocationData read(ConfigurationSection section) {
        return new LocationData(section.getBoolean("enabled", true), section.getString("world", ""),
                section.getDouble("x", 0), section.getDouble("y", 0), section.getDouble("z", 0),
                (float) section.getDouble("yaw", 0), (float) section.getDouble("pitch", 0));
    }

    /**
     * The location's world must be set. A point taken from a live location is always enabled.
     */
    public static LocationData from(Location location) {
        return new LocationData(true, location.getWorld().getName(),
                location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }

    public boolean isValid() {
        return enabled && world != null && !world.isBlank();
    }

    /** Returns null when the point is not valid or its world is not loaded. */
    public Location toLocation() {
        // The world is looked up only after isValid, so Bukkit.getWorld is never asked for a null
        // or blank name.
        World loaded = isValid() ? Bukkit.getWorld(world) : null;
        return loaded == null ? null : new Location(loaded, x, y, z, yaw, pitch);
    }

    /**
     * Writes all seven keys that read takes, so a saved point reads back with the same values.
     */
    public void saveTo(ConfigurationSection section) {
        section.set("enabled", enabled);
        section.set("world", world);
        section.set("x", x);
        section.set("y", y);
        section.set("z", z);
        section.set("yaw", yaw);
        section.set("pitch", pitch);
    }
}
