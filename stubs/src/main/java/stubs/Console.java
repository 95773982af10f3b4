/*
 * Stand-in for a Minecraft server's console: starts the stand-in Server with the plug-in jars named
 * on the command line, then reads one verb a line and plays the game's part in it (players joining,
 * throwing, placing, breaking, clicking, dropping and picking up, ticks), firing the events the game
 * would. "stop" or the end of input disables the plug-ins.
 */
package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Trident;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class Console {
    private final Server server;
    private final World world;
    private final PrintStream out;
    /** The console runs commands with every permission. */
    private final CommandSender consoleSender = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** Starts a server under root with those plug-in jars (or classes folders) and enables them. */
    public Console(Path root, PrintStream out, List<Path> pluginJars) throws Exception {
        this.out = out;
        this.server = new Server(root, out);
        this.world = server.getWorld();
        for (Path jar : pluginJars) server.loadPlugin(jar);
        server.enablePlugins();
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(Path.of(""), System.out, Arrays.stream(args).map(Path::of).toList());
        System.out.println("Ready: join, op, as, <command>, spawn, throw, place, break, click, drop, pickup, tick, inv, look, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!console.execute(line)) return;
        }
        console.execute("stop");
    }

    /** Runs one console line; false once it was "stop". */
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "stop" -> {
                    server.disablePlugins();
                    return false;
                }
                case "join" -> out.println(new Player(words[1], new Location(world, 0, 64, 0), out).getName() + " joined the game");
                case "op" -> player(words[1]).setOp(true);
                case "as" -> command(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
                case "spawn" -> out.println(world.spawnEntity(block(words, 2).getLocation(), EntityType.valueOf(words[1])));
                case "throw" -> throwHeldItem(player(words[1]), words.length > 2 ? entity(words[2]) : null);
                case "place" -> place(player(words[1]), block(words, 2));
                case "break" -> {
                    Block block = block(words, 2);
                    // The block just turns to air, and no item is dropped, unlike the game, where
                    // breaking can drop the block as an item.
                    if (!call(new BlockBreakEvent(block)).isCancelled()) block.setType(Material.AIR);
                }
                case "click" -> click(player(words[1]), block(words, 2), words.length > 5 && words[5].equals("left"));
                case "drop" -> drop(player(words[1]));
                case "pickup" -> pickup(player(words[1]), entity(words[2]));
                case "tick" -> {
                    // Time passes only through this verb; a real server ticks by itself, about
                    // twenty times a second.
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) server.getScheduler().tick();
                }
                case "inv" -> {
                    PlayerInventory inventory = player(words[1]).getInventory();
                    for (int slot = 0; slot < inventory.getSize(); slot++) {
                        if (inventory.getItem(slot) != null) out.println("slot " + slot + ": " + inventory.getItem(slot));
                    }
                }
                case "look" -> {
                    world.getEntitiesByClass(Entity.class).forEach(out::println);
                    world.getBlocks().forEach((location, type) -> out.println("block " + type + " at " + location));
                }
                default -> command(consoleSender, words);
            }
        } catch (RuntimeException e) {
            out.println("Error: " + e);
        }
        return true;
    }

    private void command(CommandSender sender, String[] words) {
        if (!server.dispatchCommand(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            out.println("Unknown command: " + words[0]);
        }
    }

    /** Launches what the player holds, then hits the target, or with none the block under the player. */
    private void throwHeldItem(Player player, Entity target) {
        ItemStack held = player.getInventory().getItemInMainHand();
        Projectile projectile = switch (held.getType()) {
            case SNOWBALL -> new Snowball(player.getLocation(), player);
            case TRIDENT -> new Trident(player.getLocation(), player);
            default -> throw new IllegalArgumentException(player.getName() + " holds nothing to throw");
        };
        if (call(new ProjectileLaunchEvent(projectile)).isCancelled()) {
            projectile.remove();
            return;
        }
        // A snowball leaves the hand; the StormCaller's Loyalty brings the trident item back at once.
        if (projectile instanceof Snowball) useOneFromHand(player.getInventory(), held);
        // The projectile lands within this same call, with no ticks passing, whereas in the game
        // it flies for a while before any hit event.
        Location at = player.getLocation();
        Block block = target == null ? world.getBlockAt((int) at.x(), (int) at.y() - 1, (int) at.z()) : null;
        projectile.setLocation(target == null ? block.getLocation() : target.getLocation());
        if (!call(new ProjectileHitEvent(projectile, target, block)).isCancelled() && target instanceof LivingEntity) {
            call(new EntityDamageEvent(target));
        }
        if (projectile instanceof Snowball) projectile.remove();
    }

    /** Right-clicks the block below, then sets the held block there, reverted if the place is cancelled. */
    private void place(Player player, Block block) {
        ItemStack held = player.getInventory().getItemInMainHand();
        if (held.getType() == Material.AIR) throw new IllegalArgumentException(player.getName() + " holds nothing to place");
        Block below = world.getBlockAt(block.x(), block.y() - 1, block.z());
        if (call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, below)).isCancelled()) return;
        Material before = block.getType();
        block.setType(held.getType());
        if (call(new BlockPlaceEvent(block, held, player)).isCancelled()) {
            block.setType(before);
            return;
        }
        useOneFromHand(player.getInventory(), held);
        call(new BlockPhysicsEvent(block));
    }

    /** Clicks a block; a dragon egg that is let move teleports one block aside. */
    private void click(Player player, Block block, boolean left) {
        Action action = left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
        if (!call(new PlayerInteractEvent(player, action, block)).isCancelled() && block.getType() == Material.DRAGON_EGG
                && !call(new BlockFromToEvent(block)).isCancelled()) {
            block.setType(Material.AIR);
            // The egg always moves one block along x; in the game it teleports to a random spot
            // nearby.
            world.getBlockAt(block.x() + 1, block.y(), block.z()).setType(Material.DRAGON_EGG);
        }
    }

    private void drop(Player player) {
        ItemStack held = player.getInventory().getItemInMainHand();
        if (held.getType() == Material.AIR) throw new IllegalArgumentException(player.getName() + " holds nothing to drop");
        player.getInventory().setItemInMainHand(null);
        // Cancelling the drop event changes nothing here; in Bukkit a cancelled drop stays in the
        // player's inventory.
        out.println(call(new PlayerDropItemEvent(world.dropItemNaturally(player.getLocation(), held))).getItemDrop());
    }

    private void pickup(Player player, Entity entity) {
        if (!(entity instanceof Item item)) throw new IllegalArgumentException(entity + " is not an item");
        // No pickup event is fired before the stack enters the inventory, though Bukkit fires
        // EntityPickupItemEvent for this.
        if (player.getInventory().addItem(item.getItemStack()).isEmpty()) item.remove();
    }

    private static void useOneFromHand(PlayerInventory inventory, ItemStack held) {
        if (held.getAmount() > 1) held.setAmount(held.getAmount() - 1);
        else inventory.setItemInMainHand(null);
    }

    private <T extends Event> T call(T event) {
        return server.getPluginManager().callEvent(event);
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException("No player " + name + " online");
        return player;
    }

    private Entity entity(String id) {
        Entity entity = world.getEntity(Integer.parseInt(id));
        if (entity == null) throw new IllegalArgumentException("No entity " + id);
        return entity;
    }

    /** The block at the three coordinates starting at words[from]. */
    private Block block(String[] words, int from) {
        return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }
}
