/* Stand-in for the Bukkit API: a projectile is thrown. */
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;

public class ProjectileLaunchEvent extends EntityEvent {

    public ProjectileLaunchEvent(Projectile entity) {
        super(entity);
    }
}
