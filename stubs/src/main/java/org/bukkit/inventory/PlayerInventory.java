// Stand-in for the Paper API: a player's own inventory; prints each item given.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {
    private final Player owner;

    public PlayerInventory(Player owner) {
        super(owner::getInventory, 41, Component.text("Inventory"));
        this.owner = owner;
    }

    @Override
    public void setItem(int slot, ItemStack item) {
        super.setItem(slot, item);
        if (item != null) {
            Bukkit.getServer().print("[" + owner.getName() + "] given in slot " + slot + ": " + item.describe());
        }
    }
}
