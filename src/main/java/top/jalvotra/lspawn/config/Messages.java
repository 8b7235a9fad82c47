package top.jalvotra.lspawn.config;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The texts of config.yml's messages section, in MiniMessage format.
 */
public final class Messages {

    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();

    private FileConfiguration config;

    public Messages(FileConfiguration config) {
        this.config = config;
    }

    /**
     * Swapping the configuration makes later component calls read the new texts without rebuilding
     * this object.
     */
    public void reload(FileConfiguration config) {
        this.config = config;
    }

    /** Placeholders come as name/value pairs, inserted unparsed so that a value cannot add tags. */
    public Component component(String key, String... placeholders) {
        TagResolver.Builder resolver = TagResolver.builder();
        // A trailing name without a value is dropped, so ("player", "Steve", "x") adds only the
        // player placeholder.
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            resolver.resolver(Placeholder.unparsed(placeholders[i], placeholders[i + 1]));
        }
        // A key missing from the messages section shows the key itself as the text.
        return MINI_MESSAGE.deserialize(config.getString("messages." + key, key), resolver.build());
    }
}
