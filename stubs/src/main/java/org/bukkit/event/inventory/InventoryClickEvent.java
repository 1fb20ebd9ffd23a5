// Stand-in for the Paper API: a player clicks a slot of the inventory open to them.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Every slot indexes the open inventory; in Paper it may index the player's own one.
 */
public class InventoryClickEvent extends Event implements Cancellable {
    private final Player who;
    private final Inventory inventory;
    private final int slot;

    public InventoryClickEvent(Player who, Inventory inventory, int slot) {
        this.who = who;
        this.inventory = inventory;
        this.slot = slot;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return inventory.getItem(slot);
    }
}
