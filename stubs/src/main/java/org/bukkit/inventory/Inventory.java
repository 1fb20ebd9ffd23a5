// Stand-in for the Paper API: an inventory of numbered slots.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import net.kyori.adventure.text.Component;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final Component title;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : null;
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /** Fills the first empty slots; what does not fit is returned by its index in the arguments. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            // Like items never merge into one stack here, as they do in Paper.
            int slot = Arrays.asList(items).indexOf(null);
            if (slot < 0) {
                left.put(i, add[i]);
            } else {
                setItem(slot, add[i]);
            }
        }
        return left;
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    /** Stand-in only: the title shown when it is opened. */
    public Component title() {
        return title;
    }
}
