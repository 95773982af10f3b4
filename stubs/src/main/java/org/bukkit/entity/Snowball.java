/* Stand-in for the Bukkit API: a thrown snowball. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class Snowball extends Projectile {

    public Snowball(Location location, ProjectileSource shooter) {
        super(EntityType.SNOWBALL, location, shooter);
    }
}
