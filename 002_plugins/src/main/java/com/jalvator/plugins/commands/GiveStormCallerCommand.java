/*
 * Handles the give command. It checks the permission, requires a player name as the first
 * argument, resolves it to an online player, builds a new item from the factory and gives it. Each
 * failed check messages the sender and returns false, and Bukkit then shows the command's usage
 * text. Arguments after the first are ignored.
 */
package com.jalvator.plugins.commands;

import com.jalvator.plugins.StormCallerPlugin;
import com.jalvator.plugins.constants.ConfigKeys;
import com.jalvator.plugins.constants.InventoryMessages;
import com.jalvator.plugins.constants.LogMessages;
import com.jalvator.plugins.constants.PermissionNames;
import com.jalvator.plugins.stormitems.StormCallerItemFactory;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.jetbrains.annotations.NotNull;

public class GiveStormCallerCommand implements CommandExecutor {
    private final StormCallerPlugin plugin;

    public GiveStormCallerCommand(StormCallerPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!checkPermission(sender)) return false;
        if (!checkArgs(sender, args)) return false;

        // Looks up online players only and returns null when nobody matches.
        Player target = Bukkit.getPlayer(args[0]);
        if (!checkPlayer(sender, target)) return false;

        // A new factory and a fresh item are made on every call.
        StormCallerItemFactory factory = new StormCallerItemFactory(plugin);
        ItemStack stormCaller = factory.createItem();

        // Only evaluated when assertions are enabled. checkPlayer has already ruled out null here.
        assert target != null;
        giveItem(target, stormCaller);
        sender.sendMessage("\u00a7aStormCaller has been given to " + target.getName());

        return true;
    }

    private static boolean checkPermission(CommandSender sender) {
        if (!sender.hasPermission(PermissionNames.PERMISSION_GIVE)) {
            sender.sendMessage(ConfigKeys.decode(""));// No permission
            return false;
        }
        return true;
    }

    private static boolean checkArgs(CommandSender sender, String[] args) {
        if (args.length < 1) {
            sender.sendMessage(LogMessages.decode(""));  // Wrong usage
            return false;
        }
        return true;
    }

    private static void giveItem(Player target, ItemStack stormCaller) {
        // Give the item, or drop it on the ground if the inventory is full
        PlayerInventory inventory = target.getInventory();
        // addItem returns the stacks that did not fit, keyed by argument index. An empty map means
        // the item was fully stored.
        HashMap<Integer, ItemStack> leftover = inventory.addItem(stormCaller);

        if (!leftover.isEmpty()) { // if there's no space in the inventory
            // With a single argument, any leftover means the item had no room. The original stack
            // is dropped at the player's location.
            target.getWorld().dropItemNaturally(target.getLocation(), stormCaller);
            target.sendMessage(InventoryMessages.DROPPED_MESSAGE);
        }
    }

    private static boolean checkPlayer(CommandSender sender, Player target) {
        // Bukkit.getPlayer gives null for offline or unknown names.
        if (target == null) {
            sender.sendMessage(ConfigKeys.decode(""));
            return false;
        }
        return true;
    }

}
