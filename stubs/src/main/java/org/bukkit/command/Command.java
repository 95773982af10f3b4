/* Stand-in for the Bukkit API: the command an executor is called for. */
package org.bukkit.command;

public abstract class Command {
}
