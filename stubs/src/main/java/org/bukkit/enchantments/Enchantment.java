/* Stand-in for the Bukkit API: the enchantments the plug-ins give. */
package org.bukkit.enchantments;

public enum Enchantment {
    LOYALTY
}
