/*
 * Stand-in for a Minecraft server: loads each plug-in jar with its own class loader and its
 * plugin.yml, gives it the data folder plugins/<name>/, enables and disables it, runs its commands,
 * and holds the one world, the scheduler and the registered listeners.
 */
package org.bukkit;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Path root;
    private final PrintStream out;
    private final World world = new World("world");
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Logger logger;

    public Server(Path root, PrintStream out) {
        this.root = root;
        this.out = out;
        this.pluginManager = new PluginManager(out);
        this.logger = createLogger("Server");
        Bukkit.setServer(this);
    }

    /** Loads a plug-in from its jar (or classes folder) and creates its main class. */
    @SuppressWarnings("unchecked")
    public void loadPlugin(Path jar) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, getClass().getClassLoader());
        URL descriptionUrl = loader.findResource("plugin.yml");
        if (descriptionUrl == null) throw new IOException("No plugin.yml in " + jar);
        Map<String, Object> description;
        try (InputStream in = descriptionUrl.openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, String> usages = new LinkedHashMap<>();
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of()))
                .forEach((label, command) -> usages.put(label, String.valueOf(command.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, root.resolve("plugins").resolve(name), loader.findResource("config.yml"), usages);
        plugins.add(plugin);
    }

    public void enablePlugins() {
        plugins.forEach(JavaPlugin::onEnable);
    }

    public void disablePlugins() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    /** Runs a plug-in's command; false when no plug-in declares it. */
    public boolean dispatchCommand(CommandSender sender, String label, String[] args) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                command.execute(sender, label, args);
                return true;
            }
        }
        return false;
    }

    /** The online player of that name, any case, or null. */
    public Player getPlayer(String name) {
        return world.getEntitiesByClass(Player.class).stream()
                .filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public World getWorld() {
        return world;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Logger getLogger() {
        return logger;
    }

    /** A logger that prints each line as "[name] text", with the level before any text that is not INFO. */
    public Logger createLogger(String name) {
        return new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                String level = record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ";
                out.println("[" + name + "] " + level + record.getMessage());
            }
        };
    }
}
