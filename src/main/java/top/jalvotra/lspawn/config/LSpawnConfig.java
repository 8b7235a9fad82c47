/*
 * Copies the plugin's FileConfiguration into an object whose fields are all final, at construction
 * time. It holds two optional locations read from the spawn and first-spawn sections, plus
 * respawn, join and debug switches. The switches are copied values, so later edits to the file are
 * seen only through a newly built instance.
 */
package top.jalvotra.lspawn.config;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public final class LSpawnConfig {

    private final LocationData spawn;
    private final LocationData firstSpawn;
    private final boolean respawnAtSpawn;
    private final boolean respawnAtBed;
    private final boolean respawnAtAnchor;
    private final boolean teleportToSpawnOnJoin;
    private final boolean debug;

    public LSpawnConfig(FileConfiguration config) {
        this.spawn = readLocation(config, "spawn");
        this.firstSpawn = readLocation(config, "first-spawn");
        // When a key is missing, only respawning at spawn defaults to on. Bed, anchor, join
        // teleport and debug all default to off.
        this.respawnAtSpawn = config.getBoolean("respawn.at-spawn", true);
        this.respawnAtBed = config.getBoolean("respawn.at-bed", false);
        this.respawnAtAnchor = config.getBoolean("respawn.at-anchor", false);
        this.teleportToSpawnOnJoin = config.getBoolean("join.teleport-to-spawn", false);
        this.debug = config.getBoolean("debug", false);
    }

    /**
     * Returns null when the section is absent, so every getter result must be null-checked before
     * isValid is called.
     */
    private static LocationData readLocation(FileConfiguration config, String path) {
        ConfigurationSection section = config.getConfigurationSection(path);
        return section == null ? null : LocationData.read(section);
    }

    public LocationData getSpawn() {
        return spawn;
    }

    public LocationData getFirstSpawn() {
        return firstSpawn;
    }

    public boolean isRespawnAtSpawn() {
        return respawnAtSpawn;
    }

    public boolean isRespawnAtBed() {
        return respawnAtBed;
    }

    public boolean isRespawnAtAnchor() {
        return respawnAtAnchor;
    }

    public boolean isTeleportToSpawnOnJoin() {
        return teleportToSpawnOnJoin;
    }

    public boolean isDebug() {
        return debug;
    }
}
