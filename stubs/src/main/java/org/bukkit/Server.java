// Stands in for the Paper server API: the server's name, worlds, permission defaults, events and logs.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.bukkit.plugin.PluginManager;

public final class Server {

    private final String name;
    private final Consumer<String> console;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Logger logger;
    private Map<?, ?> permissions = Map.of();

    public Server(String name, Consumer<String> console) {
        this.name = name;
        this.console = console;
        // Only these two worlds exist; any other name gets null from getWorld.
        for (String world : List.of("world", "world_nether")) {
            worlds.put(world, new World(world));
        }
        this.logger = createLogger("Server");
        Bukkit.setServer(this);
    }

    public String getName() { return name; }
    public World getWorld(String name) { return worlds.get(name); }
    public PluginManager getPluginManager() { return pluginManager; }
    public Logger getLogger() { return logger; }

    public void setPermissions(Map<?, ?> permissions) { this.permissions = permissions; }

    /** "true" is everyone's, "false" no one's; "op" and an undeclared node are the operators'. */
    public boolean hasPermission(String node, boolean op) {
        Object value = permissions.get(node) instanceof Map<?, ?> permission ? permission.get("default") : "op";
        // A "not op" default counts as "op" here, while Bukkit grants it only to non-operators.
        return value.equals(true) || op && !value.equals(false);
    }

    public void print(String line) { console.accept(line); }

    public Logger createLogger(String prefix) {
        Logger created = Logger.getAnonymousLogger();
        created.setUseParentHandlers(false);
        created.addHandler(new StreamHandler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + prefix + "] " + record.getMessage() + (record.getThrown() == null ? "" : " " + record.getThrown()));
            }
        });
        return created;
    }
}
