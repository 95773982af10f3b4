/* Stand-in for the Bukkit API: a class holding event handler methods. */
package org.bukkit.event;

public interface Listener {
}
