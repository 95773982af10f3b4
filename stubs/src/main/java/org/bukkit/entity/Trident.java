/* Stand-in for the Bukkit API: a thrown trident. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class Trident extends Projectile {

    public Trident(Location location, ProjectileSource shooter) {
        super(EntityType.TRIDENT, location, shooter);
    }
}
