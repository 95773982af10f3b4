/* Stand-in for the Bukkit API: a block moves to another place, as a clicked dragon egg does. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFromToEvent extends BlockEvent {

    public BlockFromToEvent(Block block) {
        super(block);
    }
}
