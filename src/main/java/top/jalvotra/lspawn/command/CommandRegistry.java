/*
 * Builds the plugin's Brigadier command tree and registers it with Paper. There are five top-level
 * literals plus an lspawn root with a reload child, and every node that executes is gated by an
 * lspawn.* permission named after it. Each command hands its work to the shared SpawnManager and
 * returns that method's int as the command result. Commands that use the sender's own player go
 * through playerAction, which turns away non-players with a message. The two delete commands go
 * through senderAction instead, so the console can run them too.
 */
package top.jalvotra.lspawn.command;

import com.mojang.brigadier.tree.LiteralCommandNode;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import java.util.function.ToIntFunction;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import top.jalvotra.lspawn.service.SpawnManager;

public final class CommandRegistry {

    private CommandRegistry() {
    }

    /**
     * The second argument is the description that is registered with each command node.
     */
    public static void register(Commands registrar, SpawnManager spawnManager) {
        registrar.register(spawnCommand(spawnManager), "传送到出生点");
        registrar.register(setSpawnCommand(spawnManager), "设置主出生点");
        registrar.register(delSpawnCommand(spawnManager), "删除主出生点");
        registrar.register(setFirstSpawnCommand(spawnManager), "设置首次进服出生点");
        registrar.register(delFirstSpawnCommand(spawnManager), "删除首次进服出生点");
        registrar.register(lspawnCommand(spawnManager), "LSpawn 管理命令");
    }

    /**
     * requires removes the node for senders without the permission, so they never reach the
     * executor or playerAction.
     */
    private static LiteralCommandNode<CommandSourceStack> spawnCommand(SpawnManager sm) {
        return Commands.literal("spawn")
                .requires(source -> source.getSender().hasPermission("lspawn.spawn"))
                .executes(ctx -> playerAction(ctx.getSource(), sm, sm::teleportToSpawn))
                .build();
    }

    private static LiteralCommandNode<CommandSourceStack> setSpawnCommand(SpawnManager sm) {
        return Commands.literal("setspawn")
                .requires(source -> source.getSender().hasPermission("lspawn.setspawn"))
                .executes(ctx -> playerAction(ctx.getSource(), sm, sm::setSpawn))
                .build();
    }

    /**
     * Deletion goes through senderAction with no player check, so any command sender with the
     * permission can clear the spawn.
     */
    private static LiteralCommandNode<CommandSourceStack> delSpawnCommand(SpawnManager sm) {
        return Commands.literal("delspawn")
                .requires(source -> source.getSender().hasPermission("lspawn.delspawn"))
                .executes(ctx -> senderAction(ctx.getSource(), sm::clearSpawn))
                .build();
    }

    private static LiteralCommandNode<CommandSourceStack> setFirstSpawnCommand(SpawnManager sm) {
        return Commands.literal("setfirstspawn")
                .requires(source -> source.getSender().hasPermission("lspawn.setfirstspawn"))
                .executes(ctx -> playerAction(ctx.getSource(), sm, sm::setFirstSpawn))
                .build();
    }

    private static LiteralCommandNode<CommandSourceStack> delFirstSpawnCommand(SpawnManager sm) {
        return Commands.literal("delfirstspawn")
                .requires(source -> source.getSender().hasPermission("lspawn.delfirstspawn"))
                .executes(ctx -> senderAction(ctx.getSource(), sm::clearFirstSpawn))
                .build();
    }

    private static LiteralCommandNode<CommandSourceStack> lspawnCommand(SpawnManager sm) {
        // The root literal has no requires and no executes, so only the reload child can run. That
        // child is the only part gated by lspawn.reload.
        return Commands.literal("lspawn")
                .then(Commands.literal("reload")
                        .requires(source -> source.getSender().hasPermission("lspawn.reload"))
                        .executes(ctx -> {
                            // The reload runs first, so the confirmation is sent only if
                            // reloadConfig returns without throwing.
                            sm.reloadConfig();
                            ctx.getSource().getSender().sendMessage(sm.messages().component("config-reloaded"));
                            return 1;
                        }))
                .build();
    }

    /**
     * For a player, this returns whatever the action returns. For any other sender, it sends the
     * player-only message and still returns 1, which Brigadier counts as success.
     */
    private static int playerAction(CommandSourceStack source, SpawnManager sm, ToIntFunction<Player> action) {
        CommandSender sender = source.getSender();
        if (sender instanceof Player player) {
            return action.applyAsInt(player);
        }
        sender.sendMessage(sm.messages().component("player-only"));
        return 1;
    }

    private static int senderAction(CommandSourceStack source, ToIntFunction<CommandSender> action) {
        return action.applyAsInt(source.getSender());
    }
}
