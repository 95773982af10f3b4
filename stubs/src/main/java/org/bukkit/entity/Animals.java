/* Stand-in for the Bukkit API: an animal mob, such as a cow. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Animals extends Mob {

    public Animals(EntityType type, Location location) {
        super(type, location);
    }
}
