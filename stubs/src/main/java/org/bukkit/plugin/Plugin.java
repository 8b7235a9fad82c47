// Stands in for the Paper server API: the owner of listeners and scheduled tasks.
package org.bukkit.plugin;

public interface Plugin {
}
