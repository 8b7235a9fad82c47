// Stands in for the Paper server API: the name and version read from plugin.yml.
package io.papermc.paper.plugin.configuration;

public final class PluginMeta {

    private final String name;
    private final String version;

    public PluginMeta(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
}
