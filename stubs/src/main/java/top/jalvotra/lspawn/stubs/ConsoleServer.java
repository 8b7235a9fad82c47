// Stands in for the Paper server itself: loads the plug-in that plugin.yml names, ticks 20 times a
// second and takes console lines that join, move, kill and respawn players or run commands.
package top.jalvotra.lspawn.stubs;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.configuration.PluginMeta;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Tag;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A plug-in is loaded, enabled and then sent its commands hook, and each console line runs before
 * a tick. Each tick advances only the players' schedulers, with no world, entity or global ticking
 * as on a real server.
 */
public final class ConsoleServer {

    private final Server server;
    private final Commands commands = new Commands();
    private final Map<String, Player> players = new HashMap<>();
    private final JavaPlugin plugin;

    /** Loads and enables the plug-in, with its data folder in runFolder/plugins/NAME. */
    public ConsoleServer(boolean folia, File runFolder, Consumer<String> out) throws ReflectiveOperationException {
        server = new Server(folia ? "Folia" : "Paper", out);
        Map<?, ?> description = new Yaml().load(ConsoleServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        server.setPermissions((Map<?, ?>) description.get("permissions"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(server, new File(runFolder, "plugins/" + name), new PluginMeta(name, description.get("version").toString()));
        plugin.onEnable();
        plugin.getLifecycleManager().fire(LifecycleEvents.COMMANDS, () -> commands);
    }

    public void tick() {
        players.values().forEach(player -> player.getScheduler().tick());
    }

    public void stop() {
        plugin.onDisable();
    }

    /** Runs one console line; what goes wrong is printed, as a server's console would. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        Player player = players.get(words.length > 1 ? words[1] : "");
        Location at = player == null ? null : player.getLocation();
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "join" -> {
                    player = players.computeIfAbsent(words[1], n -> new Player(server, n, server.getWorld("world").getSpawnLocation()));
                    player.join();
                    server.getPluginManager().callEvent(new PlayerJoinEvent(player));
                }
                case "quit" -> player.quit();
                case "op" -> player.setOp(true);
                case "tp" -> player.teleport(new Location(server.getWorld(words[2]), Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]), Double.parseDouble(words[5]),
                        words.length > 7 ? Float.parseFloat(words[6]) : 0, words.length > 7 ? Float.parseFloat(words[7]) : 0));
                case "bed" -> {
                    at.getWorld().getBlockAt(at).setType(Material.valueOf(words[2]));
                    player.setRespawnLocation(at, false);
                }
                case "die" -> {
                    player.setHealth(0);
                    server.getPluginManager().callEvent(new PlayerDeathEvent(player));
                }
                case "respawn" -> respawn(player);
                case "where" -> server.print(String.format(Locale.ROOT, "%s: %s %.2f %.2f %.2f %.1f %.1f", words[1],
                        at.getWorld().getName(), at.getX(), at.getY(), at.getZ(), at.getYaw(), at.getPitch()));
                case "as" -> commands.dispatch(player, line.substring(line.indexOf('/')));
                default -> commands.dispatch(() -> "console", line.trim());
            }
        } catch (RuntimeException e) {
            server.print("Error: " + e);
        }
    }

    /** The vanilla target is the stored respawn point, a bed or anchor spawn when one stands there. */
    private void respawn(Player player) {
        Location point = player.getRespawnLocation(false);
        Material block = point == null ? Material.AIR : point.getWorld().getBlockAt(point).getType();
        // Unlike vanilla, the bed and anchor flags come from the block type alone; obstruction and
        // anchor charge are not checked, and a point whose block is gone still counts.
        PlayerRespawnEvent event = new PlayerRespawnEvent(player, point == null ? server.getWorld("world").getSpawnLocation() : point,
                Tag.BEDS.isTagged(block), block == Material.RESPAWN_ANCHOR);
        server.getPluginManager().callEvent(event);
        player.setHealth(20);
        player.teleport(event.getRespawnLocation());
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(args.length > 0 && args[0].equals("--folia"), new File("run"), System.out::println);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            for (Scanner in = new Scanner(System.in, "UTF-8"); in.hasNextLine(); ) {
                lines.add(in.nextLine());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        // An idle loop still ticks about every 50 ms, while a slow line delays the next tick, so
        // timing is looser than a real server's fixed 20 ticks a second.
        for (String line = ""; !line.trim().equals("stop"); line = Objects.requireNonNullElse(lines.poll(), "")) {
            server.run(line);
            Thread.sleep(50);
            server.tick();
        }
        server.stop();
    }
}
