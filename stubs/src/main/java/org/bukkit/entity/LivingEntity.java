/* Stand-in for the Bukkit API: an entity that lives and takes damage. */
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }
}
