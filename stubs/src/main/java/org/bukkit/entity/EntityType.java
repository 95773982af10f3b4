/* Stand-in for the Bukkit API: the kinds of entity the stand-in server knows. */
package org.bukkit.entity;

public enum EntityType {
    COW, PIG, SHEEP, CHICKEN, ZOMBIE, TRIDENT, SNOWBALL, PLAYER, ITEM
}
