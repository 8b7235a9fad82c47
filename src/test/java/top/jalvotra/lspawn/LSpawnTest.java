/*
 * Drives the plug-in on a plain server through console lines and checks both the printed messages
 * and config.yml as written on disk. The tests cover the bundled config, /spawn with its set and
 * delete commands, operator-only access, moves on join, and where a death respawns under the
 * at-spawn, at-bed and at-anchor settings.
 */
package top.jalvotra.lspawn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

import top.jalvotra.lspawn.stubs.ConsoleServer;

class LSpawnTest extends ServerTest {

    static final String NOT_SET = "[Steve] 出生点尚未设置";

    /**
     * Parses config.yml afresh from disk, so a test sees what was saved rather than the plug-in's
     * in-memory state; a missing section gives null.
     */
    Map<?, ?> section(String name) throws Exception {
        return (Map<?, ?>) new Yaml().<Map<?, ?>>load(Files.readString(configFile())).get(name);
    }

    @Test
    void enablesWithTheBundledConfigAndKeepsAnExistingOne() throws Exception {
        assertEquals(List.of("[LSpawn] LSpawn v1.0.0 enabled (Folia: false)"), out);
        // The first enable copies the bundled config byte for byte.
        assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(configFile()));
        Files.writeString(configFile(), "debug: true\n");
        // A second server on the same folder must keep the edited file; stopping it logs the
        // disable line last.
        new ConsoleServer(false, dir.toFile(), out::add).stop();
        assertEquals("debug: true\n", Files.readString(configFile()));
        assertEquals("[LSpawn] LSpawn disabled", out.get(out.size() - 1));
    }

    @Test
    void spawnTeleportsOnlyToASetSpawnInALoadedWorld() throws Exception {
        assertEquals(NOT_SET, last("join Steve", "as Steve /spawn"));
        setSpawn();
        assertEquals(List.of("[Steve] 已传送到出生点", AT_SPAWN), run("tp Steve world_nether 1 2 3", "as Steve /spawn", "where Steve"));
        // No world named nowhere is loaded, so the stored spawn yields no location and counts as
        // unset.
        configure("world: world", "world: nowhere");
        assertEquals(NOT_SET, last("as Steve /spawn"));
    }

    @Test
    void consoleGetsPlayerOnly() {
        assertEquals(Collections.nCopies(3, "[console] 该命令只能由玩家执行"), run("/spawn", "/setspawn", "/setfirstspawn"));
    }

    @Test
    void spawnIsWrittenAndDisabledOnDisk() throws Exception {
        assertEquals("[console] 出生点尚未设置", last("/delspawn"));
        assertEquals("[Steve] 出生点已设置：world 10.50, 70.00, -5.25",
                last("join Steve", "op Steve", "tp Steve world 10.5 70 -5.25 90 10", "as Steve /setspawn"));
        // Yaw and pitch, saved as floats, read back from YAML as doubles, so 90 compares as 90.0.
        assertEquals(Map.of("enabled", true, "world", "world", "x", 10.5, "y", 70.0, "z", -5.25, "yaw", 90.0, "pitch", 10.0),
                section("spawn"));
        assertEquals(List.of("[console] 出生点已删除", NOT_SET), run("/delspawn", "as Steve /spawn"));
        // Deleting keeps the section, turning enabled off and blanking the world.
        assertEquals(List.of(false, ""), List.of(section("spawn").get("enabled"), section("spawn").get("world")));
    }

    @Test
    void firstSpawnIsWrittenAndDisabledOnDisk() throws Exception {
        assertEquals("[console] 首次进服出生点尚未设置", last("/delfirstspawn"));
        assertEquals("[Steve] 首次进服出生点已设置：world 1.00, 65.00, 2.00",
                last("join Steve", "op Steve", "tp Steve world 1 65 2", "as Steve /setfirstspawn"));
        assertEquals(2.0, section("first-spawn").get("z"));
        assertEquals("[console] 首次进服出生点已删除", last("/delfirstspawn"));
        assertEquals(false, section("first-spawn").get("enabled"));
    }

    @Test
    void reloadRereadsTheMessagesFromDisk() throws Exception {
        Files.writeString(configFile(), Files.readString(configFile()).replace("配置已重载", "重载完成"));
        // /lspawn alone has no command of its own, so it only reports an incomplete command; the
        // reload then prints the edited text.
        assertEquals("[console] Incomplete command: /lspawn", last("/lspawn"));
        assertEquals("[console] 重载完成", last("/lspawn reload"));
    }

    @Test
    void onlyOperatorsChangeSpawnsOrReload() {
        assertEquals("[Alex] 出生点尚未设置", last("join Alex", "as Alex /spawn"));
        for (String command : List.of("/setspawn", "/delspawn", "/setfirstspawn", "/delfirstspawn", "/lspawn reload")) {
            assertEquals("[Alex] No permission: " + command, last("as Alex " + command));
        }
        // Once Alex is an operator, /delspawn passes and reports that no spawn is set.
        assertEquals("[Alex] 出生点尚未设置", last("op Alex", "as Alex /delspawn"));
    }

    @Test
    void firstJoinGoesToTheFirstSpawnOneTickLater() {
        run("join Steve", "op Steve", "tp Steve world 1 65 2", "as Steve /setfirstspawn");
        setSpawn();
        // server.run skips the tick that run adds, so the first where still sees Alex at the world
        // spawn 0, 64, 0, and the tick after it applies the delayed move to the first spawn.
        server.run("join Alex");
        assertEquals("Alex: world 0.00 64.00 0.00 0.0 0.0", last("where Alex"));
        assertEquals("Alex: world 1.00 65.00 2.00 0.0 0.0", last("where Alex"));
    }

    @Test
    void joinFallsBackToTheSpawnAndMovesReturningPlayersOnlyWhenConfigured() throws Exception {
        setSpawn();
        assertEquals("Alex: world 10.00 70.00 10.00 90.0 10.0", last("join Alex", "where Alex"));
        // A returning player stays where he quit, at 50, 64, 50, while teleport-to-spawn is off.
        assertEquals(AT_BED, last("tp Steve world 50 64 50", "quit Steve", "join Steve", "where Steve"));
        configure("teleport-to-spawn: false", "teleport-to-spawn: true");
        assertEquals(AT_SPAWN, last("quit Steve", "join Steve", "where Steve"));
    }

    @Test
    void respawnIsAtTheMainSpawn() throws Exception {
        setSpawn();
        configure("debug: false", "debug: true");
        assertEquals(List.of("[LSpawn] [LSpawn-debug] onRespawn 触发 (Folia=false)", AT_SPAWN),
                run("tp Steve world 50 64 50", "die Steve", "respawn Steve", "where Steve"));
    }

    @Test
    void respawnKeepsABedOrAnAnchorOnlyWhenAllowed() throws Exception {
        setSpawn();
        run("tp Steve world 50 64 50", "bed Steve RESPAWN_ANCHOR");
        // With at-anchor off the anchor is ignored; each later switch lets only its own block type
        // keep the respawn point.
        assertEquals(AT_SPAWN, dieAndRespawn());
        configure("at-anchor: false", "at-anchor: true");
        assertEquals(AT_BED, dieAndRespawn());
        run("bed Steve RED_BED");
        assertEquals(AT_SPAWN, dieAndRespawn());
        configure("at-bed: false", "at-bed: true");
        assertEquals(AT_BED, dieAndRespawn());
    }

    @Test
    void respawnIsLeftAloneWithoutAValidSpawnOrWithAtSpawnOff() throws Exception {
        run("join Steve", "tp Steve world 50 64 50", "bed Steve RED_BED");
        // With no spawn set, the bed respawn is left as it is.
        assertEquals(AT_BED, dieAndRespawn());
        setSpawn();
        configure("at-spawn: true", "at-spawn: false");
        assertEquals(AT_BED, dieAndRespawn());
    }
}
