// Stands in for the Paper server API: the command registrar, which also dispatches command lines.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;

public final class Commands {

    private final Map<String, LiteralCommandNode<CommandSourceStack>> roots = new HashMap<>();

    public static LiteralCommandNode<CommandSourceStack> literal(String literal) {
        return new LiteralCommandNode<>(literal);
    }

    /**
     * The description is ignored here, unlike Paper, which keeps it for help.
     */
    public void register(LiteralCommandNode<CommandSourceStack> node, String description) {
        roots.put(node.getLiteral(), node);
    }

    /** Walks the literals of a line such as "/lspawn reload"; every node passed must admit the sender. */
    public void dispatch(CommandSender sender, String line) {
        CommandSourceStack source = () -> sender;
        LiteralCommandNode<CommandSourceStack> node = null;
        for (String literal : line.replaceFirst("^/", "").trim().split("\\s+")) {
            node = node == null ? roots.get(literal) : node.getChild(literal);
            if (node == null || !node.canUse(source)) {
                sender.sendMessage(Component.text((node == null ? "Unknown command: " : "No permission: ") + line));
                return;
            }
        }
        if (node.getCommand() == null) {
            sender.sendMessage(Component.text("Incomplete command: " + line));
        } else {
            node.getCommand().run(() -> source);
        }
    }
}
