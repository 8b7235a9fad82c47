/*
 * Sets, clears, reads and teleports to two stored locations, spawn and first-spawn, and sends the
 * player a message keyed by name for each outcome. Reads go through an LSpawnConfig snapshot built
 * from the plugin's config. Writes go through saveLocation, which edits the live config section,
 * saves it to disk, and then rebuilds that snapshot. Teleports are handed to
 * PlatformUtil.teleport, which runs asynchronously.
 */
package top.jalvotra.lspawn.service;

import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import top.jalvotra.lspawn.LSpawn;
import top.jalvotra.lspawn.config.LSpawnConfig;
import top.jalvotra.lspawn.config.LocationData;
import top.jalvotra.lspawn.config.Messages;
import top.jalvotra.lspawn.util.PlatformUtil;

/**
 * 服务层：持有 config 句柄，执行传送/存取/reload。
 */
public final class SpawnManager {

    private final LSpawn plugin;
    private final Messages messages;
    /**
     * Not final because saveLocation and reloadConfig replace this snapshot, while messages keeps
     * one instance and is reloaded in place.
     */
    private LSpawnConfig config;

    public SpawnManager(LSpawn plugin) {
        this.plugin = plugin;
        this.config = new LSpawnConfig(plugin.getConfig());
        this.messages = new Messages(plugin.getConfig());
    }

    public LSpawnConfig config() {
        return config;
    }

    public Messages messages() {
        return messages;
    }

    public LSpawn plugin() {
        return plugin;
    }

    /** 重新读盘，重建配置与消息 */
    public void reloadConfig() {
        // Must run first, so that getConfig returns the re-read file for both rebuilds below.
        plugin.reloadConfig();
        this.config = new LSpawnConfig(plugin.getConfig());
        this.messages.reload(plugin.getConfig());
    }

    /**
     * Returns 1 whether or not a spawn is set, so the outcome shows only in the message. The
     * teleport is asynchronous, so the success message is sent before the move completes.
     */
    public int teleportToSpawn(Player player) {
        Location target = getSpawn();
        if (target == null) {
            player.sendMessage(messages.component("spawn-not-set"));
            return 1;
        }
        PlatformUtil.teleport(player, target);
        player.sendMessage(messages.component("teleported-to-spawn"));
        return 1;
    }

    public int setSpawn(Player player) {
        Location loc = player.getLocation();
        saveLocation("spawn", LocationData.from(loc));
        player.sendMessage(messages.component("spawn-set",
                "world", loc.getWorld().getName(),
                "x", fmt(loc.getX()),
                "y", fmt(loc.getY()),
                "z", fmt(loc.getZ())));
        return 1;
    }

    public int clearSpawn(CommandSender sender) {
        // Checks the cached snapshot, not the file, so an edit made on disk is seen only after
        // reloadConfig.
        if (config.getSpawn() == null) {
            sender.sendMessage(messages.component("spawn-not-set"));
            return 1;
        }
        saveLocation("spawn", null);
        sender.sendMessage(messages.component("spawn-cleared"));
        return 1;
    }

    public int setFirstSpawn(Player player) {
        Location loc = player.getLocation();
        saveLocation("first-spawn", LocationData.from(loc));
        player.sendMessage(messages.component("first-spawn-set",
                "world", loc.getWorld().getName(),
                "x", fmt(loc.getX()),
                "y", fmt(loc.getY()),
                "z", fmt(loc.getZ())));
        return 1;
    }

    public int clearFirstSpawn(CommandSender sender) {
        if (config.getFirstSpawn() == null) {
            sender.sendMessage(messages.component("first-spawn-not-set"));
            return 1;
        }
        saveLocation("first-spawn", null);
        sender.sendMessage(messages.component("first-spawn-cleared"));
        return 1;
    }

    public Location getSpawn() {
        LocationData spawn = config.getSpawn();
        return spawn == null ? null : spawn.toLocation();
    }

    public Location getFirstSpawn() {
        LocationData firstSpawn = config.getFirstSpawn();
        return firstSpawn == null ? null : firstSpawn.toLocation();
    }

    // ── 内部 ──

    private void saveLocation(String path, LocationData data) {
        FileConfiguration cfg = plugin.getConfig();
        ConfigurationSection section = cfg.getConfigurationSection(path);
        // Creates a missing section so that both clearing and saving have somewhere to write.
        if (section == null) {
            section = cfg.createSection(path);
        }
        if (data == null) {
            // Clearing keeps the section and only sets these two keys, so any other keys already
            // in it stay as they were.
            section.set("enabled", false);
            section.set("world", "");
        } else {
            data.saveTo(section);
        }
        plugin.saveConfig();
        // Rebuilt after the save, so config(), getSpawn and getFirstSpawn see the new value at
        // once.
        this.config = new LSpawnConfig(plugin.getConfig());
    }

    private static String fmt(double v) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the server locale is, so
        // 12.3456 becomes "12.35" and -3.0 becomes "-3.00".
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
