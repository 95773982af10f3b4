/*
 * Handles /giveMobCatcher <player>. It runs the permission, argument and online checks in that
 * order, and each failing check messages the sender and returns false. When all pass it builds a
 * fresh net from ItemCreator and either adds it to the target's inventory or drops it at their
 * feet.
 */
package com.jalvator.plugins.commands;

import com.jalvator.plugins.MobCatcherPlugin;
import com.jalvator.plugins.item.ItemCreator;
import com.jalvator.plugins.util.Permission;
import com.jalvator.plugins.util.UserMessage;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class GiveMobCatcherCommand implements CommandExecutor {

    private final MobCatcherPlugin plugin;

    public GiveMobCatcherCommand(MobCatcherPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {

        // The order matters: the argument check must pass before args[0] is read, and a false
        // return also lets Bukkit show the command's usage text.
        if (!checkPermission(sender)) return false; // Permission Check
        if (!checkPlayerNickNameExist(sender, args)) return false; // Checking whether the required parameter is present

        // Bukkit.getPlayer only finds online players and yields null otherwise, which the next
        // check reports.
        Player target = Bukkit.getPlayer(args[0]);

        if (!checkThePlayerIsOnline(sender, target)) return false;

        ItemStack net = new ItemCreator(plugin).createMobCatcher();
        assert target != null;
        addItemIntoPlayersStack(target, net); // Gives the net to the player OR throws it on the ground if the inventory is full

        sender.sendMessage("§aMobCatcher has been given to " + target.getName() + "!");
        return true;
    }

    /**
     * addItem returns whatever did not fit, keyed by argument index. With a single net, any
     * leftover means none of it was stored, so the whole net is dropped at the player's location
     * instead.
     */
    private static void addItemIntoPlayersStack(Player target, ItemStack net) {
        Map<Integer, ItemStack> leftover = target.getInventory().addItem(net);
        if (!leftover.isEmpty()) {
            target.getWorld().dropItemNaturally(target.getLocation(), net);
            target.sendMessage(UserMessage.MC_DROPPED_DUE_TO_FULL_INVENTORY);
        }
    }

    private static boolean checkPermission(CommandSender sender) {
        if (!sender.hasPermission(Permission.MC_GIVE)) {
            sender.sendMessage("§cYou don't have permission to execute this command!");
            return false;
        }
        return true;
    }


    /**
     * This only checks that at least one argument exists; any extra arguments are ignored.
     */
    private static boolean checkPlayerNickNameExist(CommandSender sender, String[] args) {
        if (args.length < 1) {
            sender.sendMessage("§eUsage: /giveMobCatcher <player>");
            return false;
        }
        return true;
    }

    private static boolean checkThePlayerIsOnline(CommandSender sender, Player target) {
        if (target == null) {
            sender.sendMessage("§cPlayer not found or not online!");
            return false;
        }
        return true;
    }


}
