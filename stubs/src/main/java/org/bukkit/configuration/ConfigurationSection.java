// Stands in for the Paper server API: a view on nested maps addressed by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationSection {

    protected final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) { this.values = values; }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        ConfigurationSection parent = getConfigurationSection(path.substring(0, dot));
        return parent == null ? null : parent.get(path.substring(dot + 1));
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        // Nested sections stay plain maps here: get gives a Map for a section's path, where Bukkit
        // gives a ConfigurationSection, and each call wraps the map anew.
        return get(path) instanceof Map<?, ?> map ? new ConfigurationSection((Map<String, Object>) map) : null;
    }

    public ConfigurationSection createSection(String path) {
        Map<String, Object> map = new LinkedHashMap<>();
        set(path, map);
        return new ConfigurationSection(map);
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            ConfigurationSection parent = getConfigurationSection(path.substring(0, dot));
            (parent == null ? createSection(path.substring(0, dot)) : parent).set(path.substring(dot + 1), value);
        } else if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public double getDouble(String path, double def) { return get(path) instanceof Number value ? value.doubleValue() : def; }
}
