/* Stand-in for the Bukkit API: an online player; messages to them print on the console, and only an op has permissions. */
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;

public class Player extends LivingEntity implements CommandSender, ProjectileSource {
    private final String name;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;

    public Player(String name, Location location, PrintStream out) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.out = out;
    }

    @Override
    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[to " + name + "] " + message);
    }

    /**
     * Any permission here depends only on the op flag, unlike Bukkit, where a permission's default
     * and the player's attachments also count.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }
}
