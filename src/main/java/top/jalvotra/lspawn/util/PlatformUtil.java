package top.jalvotra.lspawn.util;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * 平台分发工具类（Folia / Paper）。
 * <p>Folia 判定：优先探测类
 * {@code io.papermc.paper.threadedregions.ThreadedRegionScheduler}，
 * 找不到时回退到 {@link Bukkit#getName()}。
 */
public final class PlatformUtil {

    private static final boolean FOLIA;

    static {
        boolean isFolia = false;
        try {
            // The class probe runs first because it does not depend on the server instance
            // reporting a name.
            Class.forName("io.papermc.paper.threadedregions.ThreadedRegionScheduler");
            isFolia = true;
        } catch (ClassNotFoundException ignored) {
            // 回退到 Bukkit#getName() 兜底
            try {
                // A Paper server reports a different name, so any name other than Folia keeps the
                // flag false.
                isFolia = "Folia".equalsIgnoreCase(Bukkit.getName());
            } catch (Throwable ignored2) {
                // 极端情况保持 false
            }
        }
        FOLIA = isFolia;
    }

    private PlatformUtil() {}

    public static boolean isFolia() {
        return FOLIA;
    }

    /**
     * 通过异步传送 API 将玩家传送到目标位置。
     * <p>使用 {@link Player#teleportAsync(Location)}，失败时记录警告日志。
     *
     * @param player 目标玩家
     * @param target 目标位置
     */
    public static void teleport(Player player, Location target) {
        // Only failures are logged; a completed future carrying false is silently ignored.
        player.teleportAsync(target).whenComplete((success, err) -> {
            if (err != null) {
                player.getServer().getLogger().log(Level.WARNING,
                        "LSpawn: teleportAsync failed for " + player.getName(), err);
            }
        });
    }

    /**
     * 将玩家安排在其所属调度器上延迟 1 tick 后传送。
     *
     * @param plugin 插件实例
     * @param player 目标玩家
     * @param target 目标位置
     */
    public static void teleportAfterSpawnIn(Plugin plugin, Player player, Location target) {
        // Running on the player's own scheduler one tick later delays the teleport until the spawn
        // has completed; the empty retired callback drops the task if the player leaves first.
        player.getScheduler().runDelayed(plugin, task -> teleport(player, target), () -> {
        }, 1L);
    }
}
