/*
 * Bukkit plugin entry point. On enable it stores itself in a static field, schedules a delayed
 * sweep that removes tridents, loads the config and checks the two default values against their
 * ranges. It then binds the give command's executor and registers the trident listener, passing
 * this instance to both. Disabling only logs a message.
 */
package com.jalvator.plugins;

import com.jalvator.plugins.commands.GiveStormCallerCommand;
import com.jalvator.plugins.constants.CommandNames;
import com.jalvator.plugins.constants.ConfigKeys;
import com.jalvator.plugins.constants.LogMessages;
import com.jalvator.plugins.listeners.TridentListener;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.entity.Trident;
import org.bukkit.plugin.java.JavaPlugin;

public class StormCallerPlugin extends JavaPlugin {
    private static StormCallerPlugin instance;

    @Override
    public void onEnable() {
        instance = this;
        getLogger().info(LogMessages.ENABLED_MESSAGE);

        // Delete tridents on the plugin startup
        Bukkit.getScheduler().runTaskLater(this, () -> {
            // Runs 20 ticks later, one second at the normal tick rate, on the main thread. It
            // removes every Trident entity in each loaded world, not only StormCallers.
            Bukkit.getWorlds().forEach(world -> {
                world.getEntitiesByClass(Trident.class).forEach(Trident::remove);
            });
            getLogger().info(LogMessages.OLD_TRIDENTS_DELETED);
        }, 20L); // wait until the plugin has loaded


        // Loading config
        saveDefaultConfig();
        // Reloads after saveDefaultConfig so that getConfig reflects the file as it now exists on
        // disk.
        reloadConfig();
        // Must come after the config is loaded, or the checks read empty values.
        validateDefaults();

        // Register command
        if (getCommand(CommandNames.COMMAND_NAME) != null) {
            // getCommand is null when the command is not declared in plugin.yml, which is why it
            // is checked first.
            Objects.requireNonNull(getCommand(CommandNames.COMMAND_NAME))
                    .setExecutor(new GiveStormCallerCommand(this));
        } else {
            getLogger().severe(LogMessages.decode(""));
        }

        getServer().getPluginManager().registerEvents(new TridentListener(this), this);
    }

    @Override
    public void onDisable() {
        getLogger().info(LogMessages.DISABLED_MESSAGE);
    }

    /**
     * Only logs and never rewrites the config. A missing key reads as 0 from getInt, which fails
     * both range checks.
     */
    private void validateDefaults() {
        getLogger().info(LogMessages.decode(""));

        int damage = getConfig().getInt(ConfigKeys.DAMAGE_DEFAULT_KEY);
        int throwsDefault = getConfig().getInt(ConfigKeys.THROWS_DEFAULT_KEY);

        // Valid ranges are inclusive: damage 5 to 50, throws 1 to 20.
        if (damage < 5 || damage > 50 || throwsDefault < 1 || throwsDefault > 20) {
            // Clamps each value into its range for the message, so damage 70 shows as 50 and
            // throws 0 shows as 1.
            getLogger().warning(LogMessages.decode("")
                    .formatted(Math.min(50, Math.max(5, damage)), Math.min(20, Math.max(1, throwsDefault))));
        } else {
            getLogger().info("\u26a1 Default Damage: " + getConfig().getInt(ConfigKeys.DAMAGE_DEFAULT_KEY));
            getLogger().info("\ud83c\udfaf Default Throws: " + getConfig().getInt(ConfigKeys.THROWS_DEFAULT_KEY));
        }
    }
}
