/*
 * Checks the plug-in on Folia with debug logging on: a death forces the set spawn unless a real
 * bed stands at the stored respawn point, and a task run two ticks after respawning corrects the
 * position.
 */
package top.jalvotra.lspawn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Surefire forks a JVM per test class, so PlatformUtil first sees a server named Folia. */
class FoliaTest extends ServerTest {

    static final String FORCED = "[LSpawn] [LSpawn-debug] 死亡：目标出生点 world 10.0,70.0,10.0";

    FoliaTest() {
        // Set in the constructor, which runs before the inherited start builds the server.
        folia = true;
    }

    @BeforeEach
    void setUp() throws Exception {
        assertEquals(List.of("[LSpawn] LSpawn v1.0.0 enabled (Folia: true)"), out);
        setSpawn();
        configure("debug: false", "debug: true");
    }

    @Test
    void deathForcesTheSpawnAndTheRespawnIsCorrectedTwoTicksLater() {
        assertEquals(FORCED, last("die Steve"));
        // The 2-tick task fires in the tick after the tp line and undoes that move, so Steve ends
        // at the spawn.
        assertEquals(List.of("[LSpawn] [LSpawn-debug] onRespawn 触发 (Folia=true)", "[LSpawn] [LSpawn-debug] 已重生，延迟 2 tick 修正位置/朝向",
                "[LSpawn] [LSpawn-debug] 已修正位置/朝向 (pos=true, look=true)", AT_SPAWN),
                run("respawn Steve", "tp Steve world_nether 5 5 5", "", "where Steve"));
    }

    @Test
    void onlyARealBedAtTheStoredPointIsKeptAtDeath() throws Exception {
        configure("at-bed: false", "at-bed: true");
        assertEquals(List.of("[LSpawn] [LSpawn-debug] 死亡：保留床/锚重生点，不强制出生点"), run("tp Steve world 50 64 50", "bed Steve RED_BED", "die Steve"));
        assertEquals(AT_BED, last("respawn Steve", "where Steve"));
        // With at-bed on but at-anchor not, an anchor or plain air at the point brings back the
        // forced spawn.
        assertEquals(FORCED, last("bed Steve RESPAWN_ANCHOR", "die Steve"));
        assertEquals(FORCED, last("bed Steve AIR", "die Steve"));
    }
}
