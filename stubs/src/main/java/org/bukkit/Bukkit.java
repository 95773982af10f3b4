/* Stand-in for the Bukkit API: static access to the one running stand-in Server. */
package org.bukkit;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    /** The online player of that name, or null. */
    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static List<World> getWorlds() {
        return List.of(server.getWorld());
    }

    public static Logger getLogger() {
        return server.getLogger();
    }
}
