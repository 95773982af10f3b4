/* Stand-in for the Bukkit API: the base of a plug-in's main class, set up by the stand-in Server from its plugin.yml. */
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private Path configFile;
    private URL defaultConfig;
    private Logger logger;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public void onEnable() {
    }

    public void onDisable() {
    }

    /**
     * Called by the server when it loads the plug-in: its name, data folder, the config.yml in its
     * jar (or null) and the usage of each command in its plugin.yml.
     */
    public final void init(Server server, String name, Path dataFolder, URL defaultConfig, Map<String, String> usages) {
        this.server = server;
        this.name = name;
        this.configFile = dataFolder.resolve("config.yml");
        this.defaultConfig = defaultConfig;
        this.logger = server.createLogger(name);
        usages.forEach((label, usage) -> commands.put(label.toLowerCase(Locale.ROOT), new PluginCommand(usage)));
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    /** The command of that name in plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        try {
            config = FileConfiguration.load(configFile, defaultConfig);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the jar's config.yml as it is into the data folder, unless a config.yml is there. */
    public void saveDefaultConfig() {
        if (Files.exists(configFile)) return;
        try (InputStream in = defaultConfig.openStream()) {
            Files.createDirectories(configFile.getParent());
            Files.copy(in, configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
