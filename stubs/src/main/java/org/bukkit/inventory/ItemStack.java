// Stand-in for the Paper API: a stack of one material with its meta.
package org.bukkit.inventory;

import java.util.stream.Collectors;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        // Hands out the stored meta itself; Paper returns a copy.
        return meta != null ? meta : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    /** Stand-in only: the name and lore lines as a player reads them. */
    public String describe() {
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        if (meta == null || meta.displayName() == null) {
            return type.name();
        }
        String lore = meta.lore() == null ? "" : meta.lore().stream().map(plain::serialize)
                .collect(Collectors.joining(" | ", " | ", ""));
        return plain.serialize(meta.displayName()) + " (" + type + ")" + lore;
    }
}
