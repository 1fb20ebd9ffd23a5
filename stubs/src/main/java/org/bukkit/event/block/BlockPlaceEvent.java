// Stand-in for the Paper API: a player changes a block; the block itself is not modelled.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

public class BlockPlaceEvent extends PlayerEvent implements Cancellable {
    public BlockPlaceEvent(Player player) {
        super(player);
    }
}
