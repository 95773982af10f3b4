package com.jalvator.plugins.listeners;

import com.jalvator.plugins.StormCallerPlugin;
import com.jalvator.plugins.constants.ConfigKeys;
import com.jalvator.plugins.constants.LogMessages;
import com.jalvator.plugins.constants.PersistentKeys;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.entity.Trident;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.projectiles.ProjectileSource;

public class TridentListener implements Listener {

    private final StormCallerPlugin plugin;

    public TridentListener(StormCallerPlugin plugin) {
        this.plugin = plugin;
    }


    @EventHandler
    public void onTridentThrow(ProjectileLaunchEvent event) {
        if (!(event.getEntity() instanceof Trident)) return; // Only Trident

        Trident trident = (Trident) event.getEntity();
        ProjectileSource source = trident.getShooter();

        if (!(source instanceof Player)) return; // Only player

        Player thrower = (Player) source;
        ItemStack item = thrower.getInventory().getItemInMainHand();

        if (!isStormCaller(item)) return; // If not StormCaller then skip

        int throwsLeft = getThrowsLeft(item);

        plugin.getLogger().info("\ud83c\udfaf Player '" + thrower.getName() + "' threw a Trident!");
        plugin.getLogger().info(LogMessages.METADATA_CHECK + throwsLeft);

        if (throwsLeft > 1) {
            setThrowsLeft(item, throwsLeft - 1);
        } else {
            plugin.getLogger().warning(LogMessages.DESTROYED_WARNING);
            thrower.getInventory().removeItem(item);
            plugin.getLogger().info(LogMessages.REMOVED_FROM_INVENTORY);

            // mark the last thrown trident so it is removed when it hits something
            trident.setMetadata(ConfigKeys.decode(""), new FixedMetadataValue(plugin, true));
        }
    }

    @EventHandler
    public void onTridentHit(ProjectileHitEvent event) {
        if (!(event.getEntity() instanceof Trident)) return; // Only Trident

        Trident trident = (Trident) event.getEntity();
        ProjectileSource source = trident.getShooter();

        if (!(source instanceof Player)) return; // Only player

        // checking if the trident has the metadata and hit an entity or a block
        if (trident.hasMetadata(ConfigKeys.decode("")) && (event.getHitEntity() != null || event.getHitBlock() != null)) {
            // Delay 1 tick to make sure Trident will disappear after hit
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                trident.remove(); // Trident destroying in the world
                plugin.getLogger().info(LogMessages.REMOVED_EXPIRED_LOG);
            }, 1L);
        }
    }

    @EventHandler
    public void onTridentPickup(PlayerDropItemEvent event) {
        ItemStack item = event.getItemDrop().getItemStack(); // Item dropped on the ground

        if (!isStormCaller(item)) return; // If it is not StormCaller then processing is stopped

        int throwsLeft = getThrowsLeft(item);

        if (throwsLeft <= 0) { // if attempts <= 0 then delete
            event.getItemDrop().remove(); // Remove the item from the world
            plugin.getLogger().info(LogMessages.PICKUP_BLOCKED);
        }
    }

    protected int getThrowsLeft(ItemStack item) {
        if (!isStormCaller(item)) return 0; // if it is not StormCaller then 0
        ItemMeta meta = item.getItemMeta();
        assert meta != null;
        return meta.getPersistentDataContainer().getOrDefault(
                new NamespacedKey(plugin, PersistentKeys.THROWS_KEY),
                PersistentDataType.INTEGER,
                0 // If there's no throws key, then it returns 0
        );
    }

    protected void setThrowsLeft(ItemStack item, int throwsLeft) {
        if (!isStormCaller(item)) return; // if it is not StormCaller then do nothing
        ItemMeta meta = item.getItemMeta();
        assert meta != null;
        meta.getPersistentDataContainer().set(
                new NamespacedKey(plugin, PersistentKeys.THROWS_KEY),
                PersistentDataType.INTEGER,
                throwsLeft
        );
        item.setItemMeta(meta);
    }

    protected boolean isStormCaller(ItemStack item) {
        if (item == null || item.getType() != Material.TRIDENT || !item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return false;
        return meta.getPersistentDataContainer().has(
                new NamespacedKey(plugin, PersistentKeys.THROWS_KEY),
                PersistentDataType.INTEGER
        );
    }

}
