// Stands in for the Paper server API: the order in which handlers run.
package org.bukkit.event;

/**
 * Only LOWEST and NORMAL exist here; Bukkit also has LOW, HIGH, HIGHEST and MONITOR.
 */
public enum EventPriority {
    LOWEST, NORMAL
}
