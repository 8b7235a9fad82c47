// Stands in for the Paper server API: a plug-in's main class, its data folder and config.yml.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * The server, config file, metadata and logger are set only by init, which must run before
 * onEnable; until then the getters return null.
 */
public abstract class JavaPlugin implements Plugin {

    private final LifecycleEventManager lifecycleManager = new LifecycleEventManager();
    private Server server;
    private File configFile;
    private PluginMeta pluginMeta;
    private Logger logger;
    private FileConfiguration config;

    public final void init(Server server, File dataFolder, PluginMeta pluginMeta) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        this.pluginMeta = pluginMeta;
        this.logger = server.createLogger(pluginMeta.getName());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** Copies the bundled config.yml into the data folder only when no file is there yet. */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        configFile.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Unlike Paper, the file is loaded with no defaults taken from the bundled config.yml, so a
     * key missing from the file reads as absent.
     */
    public void reloadConfig() {
        config = FileConfiguration.loadConfiguration(configFile);
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + configFile, e);
        }
    }

    public Server getServer() { return server; }
    public Logger getLogger() { return logger; }
    public LifecycleEventManager getLifecycleManager() { return lifecycleManager; }
    public PluginMeta getPluginMeta() { return pluginMeta; }
}
