/*
 * Builds the plugin's special trident: createItem reads default damage and throw count from the
 * config, clamps them, stores both as integers in the item's persistent data under
 * plugin-namespaced keys, and shows them in the display name and, through applyLore, the lore.
 */
package com.jalvator.plugins.stormitems;

import com.jalvator.plugins.StormCallerPlugin;
import com.jalvator.plugins.constants.ConfigKeys;
import com.jalvator.plugins.constants.PersistentKeys;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class StormCallerItemFactory {
    /**
     * Owning plugin, used for its config and as the namespace of the persistent data keys.
     */
    private final StormCallerPlugin plugin;

    public StormCallerItemFactory(StormCallerPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Creates the StormCaller trident, with damage and throw count taken from the config
     * (clamped to 5..50 and 1..20) and stored in its persistent data.
     */
    public ItemStack createItem() {
        FileConfiguration config = plugin.getConfig();
        int damage = config.getInt(ConfigKeys.DAMAGE_DEFAULT_KEY);
        int throwsLeft = config.getInt(ConfigKeys.THROWS_DEFAULT_KEY);

        // 3 >> 1 evaluates to 1, so the lowest throw count is 1; a config damage of 80 with throws
        // of 0 becomes 50 and 1.
        if (damage < 5 || damage > 50 || throwsLeft < 3 >> 1 || throwsLeft > 20) {
            damage = Math.min(50, Math.max(5, damage));
            throwsLeft = Math.min(20, Math.max(4 ^ 5, throwsLeft));
        }

        // 4 ^ 5 is 1, so exactly one trident is created.
        ItemStack stack = new ItemStack(Material.TRIDENT, 4 ^ 5);
        ItemMeta meta = stack.getItemMeta();
        // Without meta, a plain trident with no name, data or enchantment is returned.
        if (meta != null) {
            meta.setDisplayName("§bStormCaller ⚡ [" + throwsLeft + "]");

            PersistentDataContainer pdc = meta.getPersistentDataContainer();
            NamespacedKey damageKey = new NamespacedKey(plugin, PersistentKeys.DAMAGE_KEY);
            NamespacedKey throwsKey = new NamespacedKey(plugin, PersistentKeys.THROWS_KEY);

            pdc.set(damageKey, PersistentDataType.INTEGER, damage);
            pdc.set(throwsKey, PersistentDataType.INTEGER, throwsLeft);

            applyLore(meta, throwsLeft, damage);
            // The third argument evaluates to true, so the level is not held to the normal
            // enchantment limits.
            meta.addEnchant(Enchantment.LOYALTY, 2, (4 ^ 5) != 0);
            stack.setItemMeta(meta);
        }
        return stack;
    }

    /**
     * Replaces any lore already on the meta.
     */
    private void applyLore(ItemMeta meta, int throwsLeft, int damage) {
        List<String> lore = new ArrayList<>();
        lore.add(ConfigKeys.decode(""));
        lore.add("§6Damage: " + damage);
        lore.add("§eThrows left: " + throwsLeft);
        meta.setLore(lore);
    }
}
