/* Stand-in for the Bukkit API: an entity in a world, with its metadata; it keeps its location and name after remove(). */
package org.bukkit.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;

public class Entity {
    private final EntityType type;
    private final int id;
    private Location location;
    private boolean valid = true;
    private final Map<String, MetadataValue> metadata = new HashMap<>();

    /** Creates the entity in the location's world. */
    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
        this.id = location.getWorld().addEntity(this);
    }

    public EntityType getType() {
        return type;
    }

    /** The type's name as a word, e.g. "Cow". */
    public String getName() {
        return type.name().charAt(0) + type.name().substring(1).toLowerCase(Locale.ROOT);
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean isValid() {
        return valid;
    }

    public void remove() {
        valid = false;
    }

    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public List<MetadataValue> getMetadata(String key) {
        return hasMetadata(key) ? List.of(metadata.get(key)) : List.of();
    }

    @Override
    public String toString() {
        return "#" + id + " " + type + " " + getName() + " at " + location;
    }
}
