/* Stand-in for the Bukkit API: a block is checked for physics after a change next to it. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockPhysicsEvent extends BlockEvent {

    public BlockPhysicsEvent(Block block) {
        super(block);
    }
}
