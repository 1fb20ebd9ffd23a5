// Stand-in for the Paper API: an item's name, lore, flags and tagged data.
package org.bukkit.inventory.meta;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Unbreakable and the flags are stored but cannot be read back, unlike Paper's isUnbreakable and
 * getItemFlags.
 */
public class ItemMeta {
    private final PersistentDataContainer data = new PersistentDataContainer();
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Component displayName;
    private List<Component> lore;
    private boolean unbreakable;

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public List<Component> lore() {
        return lore;
    }

    public void lore(List<Component> lore) {
        this.lore = lore == null ? null : List.copyOf(lore);
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    public void addItemFlags(ItemFlag... add) {
        flags.addAll(List.of(add));
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }
}
