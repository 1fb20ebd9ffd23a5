/*
 * Marks an inventory as the disguise-block menu by its holder type; BlockChoiceGui creates the
 * holder first, then stores the inventory made with it.
 */
package com.evnenor.axobh.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

public class BlockChoiceHolder implements InventoryHolder {
    private Inventory inventory;

    @NotNull
    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }
}
