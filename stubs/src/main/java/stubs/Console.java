/*
 * Stand-in for a Minecraft server's console: starts the stand-in Server with the plug-in jars named
 * on the command line, then reads one verb a line and plays the game's part in it (players joining,
 * running commands, ticks). "stop" or the end of input disables the plug-ins.
 */
package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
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
        System.out.println("Ready: join, op, as, <command>, tick, inv, look, stop");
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
                case "tick" -> {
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

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException("No player " + name + " online");
        return player;
    }
}
