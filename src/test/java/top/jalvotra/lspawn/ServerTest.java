/*
 * Gives each test a fresh console server in a temporary folder and collects every printed line in
 * out. run feeds console lines one at a time, ticking after each, and returns only what they
 * printed; last keeps the final line, and configure edits config.yml as text and then reloads. A
 * subclass picks Folia through the folia field before start runs.
 */
package top.jalvotra.lspawn;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import top.jalvotra.lspawn.stubs.ConsoleServer;

/** Drives LSpawn, loaded as the console server loads it, with console lines run one a tick. */
abstract class ServerTest {

    /**
     * Where setSpawn leaves Steve: 10, 70, 10, facing yaw 90 and pitch 10.
     */
    static final String AT_SPAWN = "Steve: world 10.00 70.00 10.00 90.0 10.0";
    static final String AT_BED = "Steve: world 50.00 64.00 50.00 0.0 0.0";

    @TempDir
    Path dir;
    final List<String> out = new ArrayList<>();
    ConsoleServer server;
    boolean folia;

    @BeforeEach
    void start() throws Exception {
        server = new ConsoleServer(folia, dir.toFile(), out::add);
    }

    /** Returns what was printed while the lines ran. */
    List<String> run(String... lines) {
        out.clear();
        for (String line : lines) {
            server.run(line);
            server.tick();
        }
        return List.copyOf(out);
    }

    String last(String... lines) {
        List<String> printed = run(lines);
        // Throws when the lines print nothing.
        return printed.get(printed.size() - 1);
    }

    Path configFile() {
        return dir.resolve("plugins/LSpawn/config.yml");
    }

    void configure(String from, String to) throws IOException {
        Files.writeString(configFile(), Files.readString(configFile()).replace(from, to));
        run("/lspawn reload");
    }

    String dieAndRespawn() {
        return last("die Steve", "respawn Steve", "where Steve");
    }

    void setSpawn() {
        run("join Steve", "op Steve", "tp Steve world 10 70 10 90 10", "as Steve /setspawn");
    }
}
