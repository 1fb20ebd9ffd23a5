// Stand-in for the Paper API: a player changes a block; the block itself is not modelled.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

public class BlockBreakEvent extends PlayerEvent implements Cancellable {
    public BlockBreakEvent(Player player) {
        super(player);
    }
}
