/*
 * Sets the plugin up on enable: it writes the default config file if none exists, then builds one
 * SpawnManager. That same manager goes to both the event listener and the command tree, so they
 * share its state.
 */
package top.jalvotra.lspawn;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import org.bukkit.plugin.java.JavaPlugin;

import top.jalvotra.lspawn.command.CommandRegistry;
import top.jalvotra.lspawn.listener.SpawnListener;
import top.jalvotra.lspawn.service.SpawnManager;
import top.jalvotra.lspawn.util.PlatformUtil;

public final class LSpawn extends JavaPlugin {

    private SpawnManager spawnManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        spawnManager = new SpawnManager(this);

        getServer().getPluginManager().registerEvents(new SpawnListener(spawnManager), this);

        // Commands are added through Paper's lifecycle COMMANDS event. The handler reads
        // spawnManager only when it fires, so the field is assigned above it.
        getLifecycleManager().registerEventHandler(
                LifecycleEvents.COMMANDS,
                event -> CommandRegistry.register(event.registrar(), spawnManager)
        );

        getLogger().info("LSpawn v" + getPluginMeta().getVersion()
                + " enabled (Folia: " + PlatformUtil.isFolia() + ")");
    }

    @Override
    public void onDisable() {
        getLogger().info("LSpawn disabled");
    }
}
