// Stands in for the Paper server API: static access to the running server.
package org.bukkit;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server server) { Bukkit.server = server; }
    public static Server getServer() { return server; }
    public static String getName() { return server.getName(); }
    public static World getWorld(String name) { return server.getWorld(name); }
}
