/* Stand-in for the Bukkit API: a player dropped a stack, which now lies in the world. */
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.event.Event;

public class PlayerDropItemEvent extends Event {
    private final Item itemDrop;

    public PlayerDropItemEvent(Item itemDrop) {
        this.itemDrop = itemDrop;
    }

    public Item getItemDrop() {
        return itemDrop;
    }
}
