/*
 * Boots the plugin. On enable it stores itself in a static field, writes the default config if it
 * is absent and reloads it, and logs the durability and capture settings. It then wires the
 * giveMobCatcher executor and the event listener, both of which get this instance and read config
 * through it.
 */
package com.jalvator.plugins;

import com.jalvator.plugins.commands.GiveMobCatcherCommand;
import com.jalvator.plugins.listeners.MobCatcherListener;
import com.jalvator.plugins.util.CommandName;
import com.jalvator.plugins.util.CommandPath;
import com.jalvator.plugins.util.LogMessage;

import java.util.Objects;

import org.bukkit.plugin.java.JavaPlugin;

public final class MobCatcherPlugin extends JavaPlugin {


    /**
     * Set in onEnable and never cleared, so getInstance returns null until the plugin has been
     * enabled.
     */
    private static MobCatcherPlugin instance;

    @Override
    public void onEnable() {
        // Plugin startup logic
        instance = this;
        getLogger().info(LogMessage.MC_PLUGIN_ENABLED);

        // Load and save the config file
        saveDefaultConfig();
        reloadConfig();
        logConfigValues();


        // getCommand returns null for a name not declared in plugin.yml, so the executor is set
        // only when the command exists.
        if (getCommand(CommandName.GIVE_MC) != null) {
            Objects.requireNonNull(getCommand(CommandName.GIVE_MC)).setExecutor(new GiveMobCatcherCommand(this));
            getLogger().info("Command 'giveMobCatcher' successfully registered");
        } else {
            getLogger().severe("❌ Command 'giveMobCatcher' is missing in plugin.yml!");
        }

        // Register events
        getServer().getPluginManager().registerEvents(new MobCatcherListener(this), this);

    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        getLogger().info(LogMessage.MC_PLUGIN_DISABLED);
    }


    private void logConfigValues() {

        getLogger().info("🔧 MobCatcher Configuration:");

        int durability = getConfig().getInt(CommandPath.MC_DURABILITY_DEFAULT);

        // Only a warning is logged and the stored value stays as it is; the number appended is the
        // value clamped into 1..50, e.g. 80 prints 50 and -3 prints 1.
        if (durability < 1 || durability > 50) {
            getLogger().warning("""
                    ⚠️ Attention: Invalid values detected! Please check config.yml.
                    The minimum and maximum values for the free version are specified there.
                    """ + Math.min(50, Math.max(1, durability)));
        }

        getLogger().info("🎯 Default Durability: " + getConfig().getInt(CommandPath.MC_DURABILITY_DEFAULT));
        getLogger().info("🎯 Place for mob : " + getConfig().getString(CommandPath.MC_CAPTURED_ENTITY));

    }

    public static MobCatcherPlugin getInstance() {
        return instance;
    }


}
