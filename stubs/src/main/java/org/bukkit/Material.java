/* Stand-in for the Bukkit API: the item and block kinds the plug-ins use. */
package org.bukkit;

public enum Material {
    AIR, SNOWBALL, DRAGON_EGG, TRIDENT
}
