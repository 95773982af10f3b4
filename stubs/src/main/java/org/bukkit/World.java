/* Stand-in for the Bukkit API: a world holding entities and the blocks that are not air. */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Trident;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    /** Every entity ever added, so an entity's id is its place here plus one. */
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Location, Material> blocks = new LinkedHashMap<>();

    public World(String name) {
        this.name = name;
    }

    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type) {
        return entities.stream().filter(entity -> entity.isValid() && type.isInstance(entity)).map(type::cast).toList();
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return switch (type) {
            case COW, PIG, SHEEP, CHICKEN -> new Animals(type, location);
            case ZOMBIE -> new Mob(type, location);
            case TRIDENT -> new Trident(location, null);
            default -> throw new IllegalArgumentException("Cannot spawn " + type);
        };
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        return new Item(location, item);
    }

    /** Adds a new entity and returns its id. */
    public int addEntity(Entity entity) {
        entities.add(entity);
        return entities.size();
    }

    /** The entity of that id that is still in the world, or null. */
    public Entity getEntity(int id) {
        return id < 1 || id > entities.size() || !entities.get(id - 1).isValid() ? null : entities.get(id - 1);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getBlockType(Location location) {
        return blocks.getOrDefault(location, Material.AIR);
    }

    public void setBlockType(Location location, Material type) {
        if (type == Material.AIR) blocks.remove(location);
        else blocks.put(location, type);
    }

    public Map<Location, Material> getBlocks() {
        return blocks;
    }

    @Override
    public String toString() {
        return name;
    }
}
