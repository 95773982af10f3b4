/*
 * Builds the plugin's two custom items, a snowball net and a dragon-egg sealed-mob item. Each one
 * keeps its state in the item's persistent data container under plugin-namespaced keys, with
 * durability as INTEGER and the captured entity as STRING. The listener reads those keys back to
 * recognise and rebuild the items. Name and lore are regenerated from the same values, so the
 * visible text follows the stored data, and config is read on every call, so new config values
 * affect the next net created.
 */
package com.jalvator.plugins.item;

import com.jalvator.plugins.MobCatcherPlugin;
import com.jalvator.plugins.util.CommandPath;
import com.jalvator.plugins.util.KeyForNameSpace;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ItemCreator {
    private final MobCatcherPlugin plugin;

    public ItemCreator(MobCatcherPlugin plugin) {
        this.plugin = plugin;
    }


    public ItemStack createMobCatcher() {

        FileConfiguration config = plugin.getConfig();

        // The defaults of 50 and "none" apply only when a key is absent; the configured value is
        // not clamped here.
        int durability = config.getInt(CommandPath.MC_DURABILITY_DEFAULT, 50);

        String captureEntity = config.getString(CommandPath.MC_CAPTURED_ENTITY, "none");

        ItemStack net = new ItemStack(Material.SNOWBALL);
        ItemMeta meta = net.getItemMeta();
        // When meta is null the plain snowball is returned with no stored keys, so isMobCatcher
        // will not recognise it as a net.
        if (meta != null) {

            updateName(meta, durability, captureEntity);

            PersistentDataContainer container = meta.getPersistentDataContainer();
            NamespacedKey durabilityKey = new NamespacedKey(plugin, KeyForNameSpace.MC_DURABILITY);
            NamespacedKey captureKey = new NamespacedKey(plugin, KeyForNameSpace.MC_CAPTURED_ENTITY);

            container.set(durabilityKey, PersistentDataType.INTEGER, durability);
            container.set(captureKey, PersistentDataType.STRING, captureEntity);

            updateLore(meta, durability, captureEntity);


            net.setItemMeta(meta);
        }
        return net;
    }


    /* Update net durability */
    public ItemStack updateMobCatcher(int durability, String captureEntity) {

        // This builds a brand-new net from the given values rather than editing an existing stack,
        // so only the name, lore and the two data keys carry over.
        ItemStack net = new ItemStack(Material.SNOWBALL);
        ItemMeta meta = net.getItemMeta();

        if (meta != null) {
            updateName(meta, durability, captureEntity);

            PersistentDataContainer container = meta.getPersistentDataContainer();
            NamespacedKey durabilityKey = new NamespacedKey(plugin, KeyForNameSpace.MC_DURABILITY);
            NamespacedKey captureKey = new NamespacedKey(plugin, KeyForNameSpace.MC_CAPTURED_ENTITY);

            container.set(durabilityKey, PersistentDataType.INTEGER, durability);
            container.set(captureKey, PersistentDataType.STRING, captureEntity);

            updateLore(meta, durability, captureEntity);

            updateName(meta, durability, captureEntity);

            net.setItemMeta(meta);
        }

        return net;
    }


    /**
     * The sealed item stores the entity type's enum name and the net's durability, not the entity
     * itself; placing the egg later spawns a fresh mob of that type.
     */
    public ItemStack createSealedMobItem(LivingEntity entity, int durability) {
        ItemStack sealedMobItem = new ItemStack(Material.DRAGON_EGG);
        ItemMeta meta = sealedMobItem.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("§cSealed Mob: " + entity.getName());

            PersistentDataContainer container = meta.getPersistentDataContainer();
            NamespacedKey typeMobKey = new NamespacedKey(plugin, KeyForNameSpace.MC_CAPTURED_MOB_TYPE);
            NamespacedKey durabilityKey = new NamespacedKey(plugin, KeyForNameSpace.MC_DURABILITY);

            container.set(typeMobKey, PersistentDataType.STRING, entity.getType().toString());
            container.set(durabilityKey, PersistentDataType.INTEGER, durability);

            updateSealedMobLore(meta, entity.getType().toString(), durability);

            sealedMobItem.setItemMeta(meta);
        }
        return sealedMobItem;
    }


    /**
     * The second lore line depends on the "none" sentinel: "none" gives the empty-slot text, while
     * "COW" gives "Captured mob: COW".
     */
    public void updateLore(ItemMeta meta, int durability, String captureEntity) {
        List<String> lore = new ArrayList<>();
        lore.add("§7Durability: §a" + durability);
        if ("none".equals(captureEntity)) lore.add("§7Empty slot for a mob");
        else lore.add("§7Captured mob: §a" + captureEntity);

        meta.setLore(lore);
    }


    public void updateName(ItemMeta meta, int durability, String captureEntity) {
        meta.setDisplayName(createStrengthScale(durability, captureEntity));
    }

    /**
     * The bar treats 50 as full. For example, 25 gives percent 50 and 5 filled squares out of 10,
     * and 4 gives percent 8 and no filled squares. Values above 50 still show all 10 squares and
     * negative values show none, and a non-"none" capture adds a suffix such as " [COW]".
     */
    private String createStrengthScale(int durability, String captureEntity) {
        int percent = (int) ((durability / 50.0) * 100);
        StringBuilder name = new StringBuilder("§bMobCatcher Net ⚡ [");
        int fullBars = percent / 10;

        for (int i = 0; i < 10; i++) {
            if (i < fullBars) {
                name.append("■");
            } else {
                name.append("□");
            }
        }
        name.append("]");

        if (!"none".equals(captureEntity)) {
            name.append(" [").append(captureEntity).append("]");
        }

        return name.toString();
    }


    private void updateSealedMobLore(ItemMeta meta, String type, int durability) {
        List<String> lore = new ArrayList<>();
        lore.add("§7Captured mob TYPE: §a" + type);
        lore.add("§7Durability net : §a" + durability);
        meta.setLore(lore);
    }
}
