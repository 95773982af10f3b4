/* Stand-in for the Bukkit API: a living entity with its own behaviour, such as a zombie. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Mob extends LivingEntity {

    public Mob(EntityType type, Location location) {
        super(type, location);
    }
}
