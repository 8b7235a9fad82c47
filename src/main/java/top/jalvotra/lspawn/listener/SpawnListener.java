/*
 * Applies the configured spawn points through three Bukkit events, and each handler fetches the
 * current config from the shared SpawnManager on every call. On join, new players go to the
 * first-spawn point, falling back to the main spawn, and returning players can optionally be sent
 * to the main spawn. On respawn, the event's location is replaced by the main spawn unless a kept
 * anchor or bed applies. On Folia only, death also sets the player's stored respawn point to the
 * spawn. It then starts a per-player polling task that teleports the player once alive again if
 * position or facing is off.
 */
package top.jalvotra.lspawn.listener;

import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

import top.jalvotra.lspawn.LSpawn;
import top.jalvotra.lspawn.config.LSpawnConfig;
import top.jalvotra.lspawn.config.LocationData;
import top.jalvotra.lspawn.service.SpawnManager;
import top.jalvotra.lspawn.util.PlatformUtil;

public final class SpawnListener implements Listener {

    /**
     * 12000 ticks is ten minutes at 20 ticks per second; after that the polling task gives up.
     */
    private static final int RESPAWN_FALLBACK_TIMEOUT_TICKS = 12000;

    private final SpawnManager spawnManager;

    public SpawnListener(SpawnManager spawnManager) {
        this.spawnManager = spawnManager;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        LSpawnConfig config = spawnManager.config();

        // hasPlayedBefore is false only on the first join, so this branch runs once per player.
        // The join-teleport option applies only to later joins.
        if (!player.hasPlayedBefore()) {
            LocationData first = config.getFirstSpawn();
            // A missing or invalid first-spawn falls back to the main spawn. If that is also
            // unusable, or toLocation gives null, the player is left where the server placed them.
            LocationData target = (first != null && first.isValid()) ? first : config.getSpawn();
            Location location = target != null && target.isValid() ? target.toLocation() : null;
            if (location != null) {
                PlatformUtil.teleportAfterSpawnIn(spawnManager.plugin(), player, location);
            }
        } else if (config.isTeleportToSpawnOnJoin()) {
            LocationData spawn = config.getSpawn();
            if (spawn != null && spawn.isValid()) {
                Location location = spawn.toLocation();
                if (location != null) {
                    PlatformUtil.teleportAfterSpawnIn(spawnManager.plugin(), player, location);
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        LSpawnConfig config = spawnManager.config();
        if (config.isDebug()) {
            spawnManager.plugin().getLogger().warning("[LSpawn-debug] onRespawn 触发 (Folia=" + PlatformUtil.isFolia() + ")");
        }

        LocationData spawn = config.getSpawn();
        // With no valid main spawn, nothing is changed here, including bed handling, and the
        // server's own respawn location stands.
        if (spawn == null || !spawn.isValid()) {
            return;
        }
        // Returning keeps the event's anchor location. Without the at-anchor option, anchor
        // respawns fall through to the spawn rule below.
        if (config.isRespawnAtAnchor() && event.isAnchorSpawn()) {
            return;
        }
        if (config.isRespawnAtBed() && event.isBedSpawn()) {
            // true gives the safe point beside the bed block; if there is none, falls through to the
            // spawn rule.
            Location bed = player.getRespawnLocation(true);
            if (bed != null) {
                event.setRespawnLocation(bed);
                return;
            }
        }
        // With at-spawn off, the event keeps whatever location the server chose.
        if (config.isRespawnAtSpawn()) {
            Location location = spawn.toLocation();
            if (location != null) {
                event.setRespawnLocation(location);
            }
        }
    }

    /**
     * This handler acts only on Folia; elsewhere onRespawn alone decides the location.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onDeath(PlayerDeathEvent event) {
        if (!PlatformUtil.isFolia()) {
            return;
        }
        Player player = event.getPlayer();
        LSpawnConfig config = spawnManager.config();
        LSpawn plugin = spawnManager.plugin();
        boolean debug = config.isDebug();

        if (!config.isRespawnAtSpawn()) {
            return;
        }
        LocationData spawn = config.getSpawn();
        if (spawn == null || !spawn.isValid()) {
            return;
        }
        Location location = spawn.toLocation();
        if (location == null) {
            if (debug) {
                plugin.getLogger().warning("[LSpawn-debug] 死亡：出生点世界未加载，跳过 (" + spawn.world() + ")");
            }
            return;
        }

        // Keeps a stored bed or anchor point only if the block there is still an allowed bed or
        // anchor, since the point may be stale.
        if ((config.isRespawnAtBed() || config.isRespawnAtAnchor()) && hasRealRespawnPoint(player, config)) {
            if (debug) {
                plugin.getLogger().warning("[LSpawn-debug] 死亡：保留床/锚重生点，不强制出生点");
            }
            return;
        }

        if (debug) {
            plugin.getLogger().warning("[LSpawn-debug] 死亡：目标出生点 " + spawn.world() + " " + fmt(location.getX()) + "," + fmt(location.getY()) + "," + fmt(location.getZ()));
        }
        try {
            // force=true stores the point even though no bed is there. A failure is only logged in
            // debug mode, and the polling fallback below still runs.
            player.setRespawnLocation(location, true);
        } catch (Exception ex) {
            if (debug) {
                plugin.getLogger().warning("[LSpawn-debug] 死亡：setRespawnLocation 失败 " + ex);
            }
        }

        scheduleRespawnTeleport(player, location, debug);
    }

    /**
     * Example: a point on a bed block with at-bed on returns true, but the same bed with only
     * at-anchor on returns false, because any bed-tagged block is judged only by the bed option.
     * Any exception while looking up the block counts as no point.
     */
    private boolean hasRealRespawnPoint(Player player, LSpawnConfig config) {
        try {
            Location point = player.getRespawnLocation(false);
            if (point == null) {
                return false;
            }
            Material type = point.getWorld().getBlockAt(point).getType();
            return Tag.BEDS.isTagged(type) ? config.isRespawnAtBed() : type == Material.RESPAWN_ANCHOR && config.isRespawnAtAnchor();
        } catch (Exception ex) {
            return false;
        }
    }

    // Polls every tick until the player has respawned, then corrects position and facing if needed.
    private void scheduleRespawnTeleport(Player player, Location target, boolean debug) {
        LSpawn plugin = spawnManager.plugin();
        // A single-element array lets the lambda update the counter, since captured locals must be
        // effectively final.
        int[] ticks = {0};
        player.getScheduler().runAtFixedRate(plugin, task -> {
            // The counter is incremented before the check, so the task runs at most 12000 times
            // before cancelling itself.
            if (++ticks[0] > RESPAWN_FALLBACK_TIMEOUT_TICKS) {
                task.cancel();
                return;
            }
            if (!player.isOnline()) {
                task.cancel();
                return;
            }
            // The player is still dead or not yet valid, so polling continues without cancelling.
            if (!player.isValid() || player.isDead() || player.getHealth() <= 0.0) {
                return;
            }
            task.cancel();
            if (debug) {
                plugin.getLogger().warning("[LSpawn-debug] 已重生，延迟 2 tick 修正位置/朝向");
            }

            // The check runs on the player's own scheduler 2 ticks after the player is first seen
            // alive.
            player.getScheduler().runDelayed(plugin, delayed -> {
                if (!player.isOnline()) {
                    return;
                }
                Location current = player.getLocation();
                // Example: a different world, or a distance of 1.0 block or more, counts as a
                // wrong position. A pitch or yaw more than 0.5 degrees off the target counts as a
                // wrong look.
                boolean wrongPos = current.getWorld() != target.getWorld() || current.distance(target) >= 1.0;
                boolean wrongLook = Math.abs(player.getPitch() - target.getPitch()) > 0.5
                        || Math.abs(player.getYaw() - target.getYaw()) > 0.5;
                if (wrongPos || wrongLook) {
                    PlatformUtil.teleport(player, target);
                    if (debug) {
                        plugin.getLogger().warning("[LSpawn-debug] 已修正位置/朝向 (pos=" + wrongPos + ", look=" + wrongLook + ")");
                    }
                }
            }, () -> {
            }, 2L);
        }, () -> {
            // This retired callback runs if the scheduler drops the task because the player entity
            // was removed. It only logs, and only in debug mode.
            if (debug) {
                plugin.getLogger().warning("[LSpawn-debug] 死亡：兜底任务因实体被移除而取消（重生时任务被清除）");
            }
        }, 1L, 1L);
    }

    /**
     * The root locale keeps a dot as the decimal separator whatever the server's locale is; for
     * example, 12.34 becomes 12.3.
     */
    private static String fmt(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
