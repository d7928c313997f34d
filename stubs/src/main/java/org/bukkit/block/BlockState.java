// Stand-in for Bukkit's BlockState (Minecraft 1.12 server API): a snapshot of a block.
package org.bukkit.block;

public class BlockState {
    protected final Block block;

    BlockState(Block block) {
        this.block = block;
    }

    /** Writes the snapshot back into the world. */
    public void update() {
    }
}
