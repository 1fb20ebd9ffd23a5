// Stand-in for the Paper API: an entity that shows one block.
package org.bukkit.entity;

import org.bukkit.block.data.BlockData;

public class BlockDisplay extends Entity {
    private BlockData block;

    public void setBlock(BlockData block) {
        this.block = block;
    }

    @Override
    public String toString() {
        return "block display " + (block == null ? "?" : block.getMaterial());
    }
}
