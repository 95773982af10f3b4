/* Stand-in for the Bukkit API: a block position; its type is read from and written to the world. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public record Block(World world, int x, int y, int z) {

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return world.getBlockType(getLocation());
    }

    public void setType(Material type) {
        world.setBlockType(getLocation(), type);
    }
}
