/*
 * Drives the net's life cycle from Bukkit events. A thrown net snowball is tagged with metadata,
 * and the held stack loses 10 durability. On a hit, an animal is removed and dropped as a sealed
 * dragon egg, while a miss may return a rebuilt empty net. Placing that egg starts a 40-tick task
 * that spawns the mob, clears the block and may return a net, and the block handlers use the
 * shared activeSpawns set to freeze the egg in the meantime. Items are recognised only by
 * persistent data keys, which must match ItemCreator's.
 */
package com.jalvator.plugins.listeners;

import com.jalvator.plugins.MobCatcherPlugin;
import com.jalvator.plugins.item.ItemCreator;
import com.jalvator.plugins.util.CommandPath;
import com.jalvator.plugins.util.KeyForNameSpace;
import com.jalvator.plugins.util.LogMessage;
import com.jalvator.plugins.util.UserMessage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

public class MobCatcherListener implements Listener {
    private final MobCatcherPlugin plugin;
    private final ConcurrentHashMap<Player, EntityType> capturedMobs = new ConcurrentHashMap<>();
    /**
     * Holds the block locations of placed sealed eggs; onBlockPlace adds to it, its task removes it,
     * and the physics, break, flow and interact handlers cancel changes to eggs found here.
     */
    private final Set<Location> activeSpawns = Collections.synchronizedSet(new HashSet<>());

    public MobCatcherListener(MobCatcherPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onMobCatcherThrow(ProjectileLaunchEvent event) {
        if (!(event.getEntity() instanceof Snowball)) return;
        
        Snowball snowball = (Snowball) event.getEntity();
        if (!(snowball.getShooter() instanceof Player)) return;

        Player player = (Player) snowball.getShooter();
        ItemStack item = player.getInventory().getItemInMainHand();
        
        // isMobCatcher requires both data keys, so ordinary snowballs pass through untouched.
        if (isMobCatcher(item)) {
            int durabilityLeft = getDurabilityLeft(item);
            // Each throw costs 10, floored at 0: 50 becomes 40, and 5 becomes 0.
            int newDurability = Math.max(durabilityLeft - 10, 0);
            plugin.getLogger().info(String.format(LogMessage.PLAYER_THROW_NET_LOG, player.getName()));

            // The hit event has no access to the thrown item, so launch-time state travels on the
            // projectile as metadata; MC_DURABILITY already holds the reduced value.
            snowball.setMetadata("MC_MOB_CATCHER", new FixedMetadataValue(plugin, true));
            snowball.setMetadata("MC_DURABILITY", new FixedMetadataValue(plugin, newDurability));
            
            // Убедимся, что метаданные инициализированы
            snowball.setMetadata("removeOnHit", new FixedMetadataValue(plugin, false));
            
            plugin.getLogger().info(String.format(
                LogMessage.CHECK_MC_METADATA,
                durabilityLeft
            ));

            updateItemDurability(item, newDurability);
        }
    }
    @EventHandler
    public void onMobCatcherHit(ProjectileHitEvent event) {
        if (!(event.getEntity() instanceof Snowball)) {
            return;
        }

        Snowball snowball = (Snowball) event.getEntity();
        
        // Проверка на removeOnHit
        if (snowball.hasMetadata("removeOnHit") 
                && snowball.getMetadata("removeOnHit").get(0).asBoolean()) {
            return;
        }

        if (!(snowball.getShooter() instanceof Player)) {
            return;
        }

        Player player = (Player) snowball.getShooter();
        
        // Plain snowballs stop here, because only onMobCatcherThrow sets this tag.
        if (!snowball.hasMetadata("MC_MOB_CATCHER")) return;

        // 50 is used when the durability tag is missing; 0 still carries on, and only negative
        // values stop.
        int oldDurability = snowball.hasMetadata("MC_DURABILITY") 
            ? snowball.getMetadata("MC_DURABILITY").get(0).asInt() 
            : 50;

        if (oldDurability < 0) return;

        // A miss or a non-living target cancels the hit and rebuilds an empty net at the stored
        // durability, which returnEmptyNet hands out only at 10 or more. For example, a throw from 50
        // returns a net at 40, while a throw from 15 stores 5 and returns nothing.
        if (event.getHitEntity() == null || !(event.getHitEntity() instanceof LivingEntity)) {
            event.setCancelled(true);
            returnEmptyNet(player, oldDurability, "none");
        }

        if (event.getHitEntity() instanceof LivingEntity) {
            LivingEntity target = (LivingEntity) event.getHitEntity();
            
            // Only entities that are both Mob and Animals can be caught; other living targets get
            // no further handling and their hit is not cancelled.
            if (target instanceof Mob && target instanceof Animals) {
                event.setCancelled(true);
                
                // A catch costs a further 10 on top of the throw, so a net held at 50 is stored as
                // 40 on the throw and sealed at 30.
                if (oldDurability > 10) {
                    int newDurability = oldDurability - 10;
                    catchMobAndCreateSealedItem(newDurability, target, snowball);
                }

                // At 10 or below the catch succeeds on a 1-in-2 roll and seals durability 0, which
                // later returns no net on release. On a failed roll the mob stays and no net is
                // returned.
                if (oldDurability <= 10) {
                    Random random = new Random();
                    int potluck = random.nextInt(2);
                    
                    if (potluck == 1) {
                        catchMobAndCreateSealedItem(0, target, snowball);
                    } else {
                        player.sendMessage(
                            ChatColor.DARK_RED + UserMessage.MOB_CAUGHT_MESSAGE
                        );
                    }
                }
            }
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof LivingEntity)) return;
        
        LivingEntity entity = (LivingEntity) event.getEntity();
        // Damage to any living entity is cancelled if any snowball flagged removeOnHit true exists
        // in that entity's world, whichever projectile caused the damage; the world scan runs on
        // every damage event.
        for (Projectile projectile : entity.getWorld().getEntitiesByClass(Projectile.class)) {
            if (projectile instanceof Snowball) {
                Snowball snowball = (Snowball) projectile;
                if (snowball.hasMetadata("removeOnHit") && snowball.getMetadata("removeOnHit").get(0).asBoolean()) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void releaseMobFromNet(PlayerInteractEvent event) {
        // Only right-clicks on a block count; holding a sealed egg there records its stored type
        // for the player.
        if(event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player player = event.getPlayer();
        ItemStack itemEntity = player.getInventory().getItemInMainHand();


        if (itemEntity.getType() == Material.DRAGON_EGG && isCapturedMob(itemEntity)) {
            ItemMeta meta = itemEntity.getItemMeta();
            assert meta != null;
            PersistentDataContainer container = meta.getPersistentDataContainer();

            NamespacedKey typeMobKey = new NamespacedKey(plugin, KeyForNameSpace.MC_CAPTURED_MOB_TYPE);

            if (container.has(typeMobKey, PersistentDataType.STRING)) {
                String typeMob = container.get(typeMobKey, PersistentDataType.STRING);
                // EntityType.valueOf throws IllegalArgumentException if the stored name is not an
                // enum constant.
                capturedMobs.put(player, EntityType.valueOf(typeMob));
            } else {
                return;
            }
        }

    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlockPlaced();
        ItemStack item = event.getItemInHand();

        // The check uses the placed block and the item used to place it; durability defaults to 50
        // when the egg lacks that key.
        if (block.getType() == Material.DRAGON_EGG && item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            assert meta != null;

            PersistentDataContainer itemContainer = meta.getPersistentDataContainer();

            NamespacedKey typeMobKey = new NamespacedKey(plugin, KeyForNameSpace.MC_CAPTURED_MOB_TYPE);
            NamespacedKey durabilityKey = new NamespacedKey(plugin, KeyForNameSpace.MC_DURABILITY);

            if (itemContainer.has(typeMobKey, PersistentDataType.STRING)) {
                String mobType = itemContainer.get(typeMobKey, PersistentDataType.STRING);
                int durability = itemContainer.getOrDefault(durabilityKey, PersistentDataType.INTEGER, 50);

                // The location is recorded before the task is scheduled, so the block handlers
                // freeze the egg for the whole 40-tick delay.
                activeSpawns.add(block.getLocation());
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // If the block is no longer a dragon egg when the task runs, nothing
                        // spawns and no net is returned.
                        if (block.getType() == Material.DRAGON_EGG) {
                            spawnCapturedMob(block.getWorld(), EntityType.valueOf(mobType), block.getLocation());
                            block.setType(Material.AIR);
                            // A fresh empty net comes back only at 10 or more and keeps the sealed
                            // durability, so an egg sealed at 30 returns a net at 30.
                            if(durability >= 10){
                                ItemCreator itemCreator = new ItemCreator(plugin);
                                ItemStack mobCatcher = itemCreator.updateMobCatcher(durability, "none");
                                player.getInventory().addItem(mobCatcher);
                            }
                            else{
                                player.sendMessage(ChatColor.DARK_RED + UserMessage.EFFECT_LOST_MESSAGE);
                            }

                        }
                        activeSpawns.remove(block.getLocation());
                    }
                }.runTaskLater(plugin, 40); // Задержка перед спавном
            }

        }
    }

    /**
     * The same rule applies across the next four handlers: a dragon egg whose block location is in
     * activeSpawns has its change cancelled. Block.getLocation gives block coordinates, so the
     * lookup matches the location stored at placement.
     */
    @EventHandler
    public void onDragonEggPhysics(BlockPhysicsEvent event) {
        Block block = event.getBlock();
        if (block.getType() == Material.DRAGON_EGG && activeSpawns.contains(block.getLocation())) {
            event.setCancelled(true); // Блокируем гравитацию
        }
    }

    @EventHandler
    public void onDragonEggBreak(BlockBreakEvent event){
        Block block = event.getBlock();
        if (block.getType() == Material.DRAGON_EGG && activeSpawns.contains(block.getLocation())) {
            event.setCancelled(true); // Отменяем разрушение блока
        }
    }

    @EventHandler
    public void onBlockChange(BlockFromToEvent event) {
        Block block = event.getBlock();
        if (block.getType() == Material.DRAGON_EGG && activeSpawns.contains(block.getLocation())) {
            event.setCancelled(true); // Отменяем изменение блока
        }
    }

    // Дополнительно блокируем взаимодействие с блоками
    @EventHandler
    public void onBlockInteract(PlayerInteractEvent event) {
        // A clicked dragon egg teleports in vanilla play. If it moved, the delayed task would find
        // no egg at the stored block and would spawn nothing.
        if ((event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_BLOCK)) {
            Block block = event.getClickedBlock();
            if (block == null || block.getType() != Material.DRAGON_EGG) return;

            if (activeSpawns.contains(block.getLocation())) {
                event.setCancelled(true); // Запрещаем любые взаимодействия с блоком
            }
        }
    }


    /**
     * Each catch also writes the type and durability to config.yml and saves the file. The
     * snowball and mob are removed before the sealed item is built, but the entity object is still
     * read afterwards for its type, name and location.
     */
    private void catchMobAndCreateSealedItem(int durability, LivingEntity target, Snowball snowball) {
        plugin.getConfig().set("mobcatcher.capturedEntity.type", target.getType().toString());
        plugin.getConfig().set("mobcatcher.capturedEntity.durability", durability);
        plugin.saveConfig();
        plugin.getLogger().info(String.format(LogMessage.MOB_CAPTURED_LOG, target.getName()));

        snowball.remove();
        target.remove();

        ItemCreator itemCreator = new ItemCreator(plugin);
        ItemStack capturedMob = itemCreator.createSealedMobItem(target, durability);

        Location mobLocation = target.getLocation();
        Objects.requireNonNull(mobLocation.getWorld()).dropItemNaturally(mobLocation, capturedMob);
        // Логируем выброс предмета
        plugin.getLogger().info(String.format(LogMessage.MOB_SPAWNED_LOG, mobLocation));
        // Логируем удаление моба
        plugin.getLogger().info(String.format(LogMessage.MOB_REMOVED_LOG, target.getName()));
    }

    /**
     * These two exceptions are logged rather than thrown, so the calling task still clears the egg
     * and may return a net.
     */
    private void spawnCapturedMob(World world, EntityType typeMob, Location location) {
        try {
            world.spawnEntity(location, typeMob);
        } catch (IllegalArgumentException e) {
            Bukkit.getLogger().warning(String.format(LogMessage.INVALID_MOB_NAME_WARNING, typeMob));
        } catch (ClassCastException e) {
            Bukkit.getLogger().warning(String.format(LogMessage.MOB_TYPE_CAST_ERROR_WARNING, typeMob));
        }
    }

    /**
     * ItemCreator's sealed item satisfies exactly this test: dragon egg material plus the STRING
     * type key.
     */
    private boolean isCapturedMob(ItemStack item) {
        if (item == null || item.getType() != Material.DRAGON_EGG || !item.hasItemMeta()) {
            return false;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return false;

        PersistentDataContainer container = meta.getPersistentDataContainer();
        NamespacedKey typeMobKey = new NamespacedKey(plugin, KeyForNameSpace.MC_CAPTURED_MOB_TYPE);

        return container.has(typeMobKey, PersistentDataType.STRING);
    }



    /**
     * updateMobCatcher has already written name, lore and durability; this second pass rewrites
     * the lore and name with "none" whatever captureEntity holds. The net is discarded unless
     * durability is at least 10.
     */
    public void returnEmptyNet(Player player, int durability, String captureEntity) {
        ItemCreator itemCreator = new ItemCreator(plugin);
        ItemStack mobCatcherItem = itemCreator.updateMobCatcher(durability, captureEntity);

        ItemMeta meta = mobCatcherItem.getItemMeta();
        if (meta != null) {
            PersistentDataContainer container = meta.getPersistentDataContainer();
            NamespacedKey durabilityKey = new NamespacedKey(plugin, KeyForNameSpace.MC_DURABILITY);
            container.set(durabilityKey, PersistentDataType.INTEGER, durability);

            itemCreator.updateLore(meta, durability, "none");
            itemCreator.updateName(meta, durability, "none");

            mobCatcherItem.setItemMeta(meta);
        }

        if (durability >= 10) {
            player.getInventory().addItem(mobCatcherItem);
        }
    }


    // Checks if the item is a MobCatcher (snowball with durability and capture data)
    protected boolean isMobCatcher(ItemStack item) {
        // A sealed egg also carries the durability key, so the material test is what keeps it from
        // counting as a net.
        if (item == null || item.getType() != Material.SNOWBALL || !item.hasItemMeta()) {
            return false;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return false;
        PersistentDataContainer container = meta.getPersistentDataContainer();

        NamespacedKey durabilityKey = new NamespacedKey(plugin, KeyForNameSpace.MC_DURABILITY);
        NamespacedKey captureKey = new NamespacedKey(plugin, KeyForNameSpace.MC_CAPTURED_ENTITY);

        boolean hasDurability = container.has(durabilityKey, PersistentDataType.INTEGER);
        boolean hasCapturedEntity = container.has(captureKey, PersistentDataType.STRING);
        return hasDurability && hasCapturedEntity;
    }


    // Updates item durability in the lore and in the metadata
    private void updateItemDurability(ItemStack item, int newDurability) {
        // Only the data key and lore are rewritten, with the lore's capture line fixed to the
        // empty-slot text; the bar in the display name keeps its earlier state.
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            NamespacedKey durabilityKey = new NamespacedKey(plugin, KeyForNameSpace.MC_DURABILITY);
            meta.getPersistentDataContainer().set(durabilityKey, PersistentDataType.INTEGER, newDurability);


            ItemCreator itemCreator = new ItemCreator(plugin);
            itemCreator.updateLore(meta, newDurability, "none");
            item.setItemMeta(meta);
        }
    }

    // Retrieves remaining durability from the item's metadata.
    protected int getDurabilityLeft(ItemStack item) {
        // Anything that is not a net yields 0.
        if (!isMobCatcher(item)) return 0;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return 0;
        PersistentDataContainer container = meta.getPersistentDataContainer();
        NamespacedKey durabilityKey = new NamespacedKey(plugin, KeyForNameSpace.MC_DURABILITY);

        return container.has(durabilityKey, PersistentDataType.INTEGER)
                ? container.get(durabilityKey, PersistentDataType.INTEGER)
                : plugin.getConfig().getInt(CommandPath.MC_DURABILITY_DEFAULT, 50);
    }

}
