/*
 * Builds the disguise picker menu from the disguise-blocks config list. open takes the materials
 * from loadOptions and sizes the menu to fit them. It then asks findDisplayName for each label,
 * which rescans the same list, and tags each icon with its material name; the BlockChoiceHolder
 * marks the menu by type.
 */
package com.evnenor.axobh.gui;

import com.evnenor.axobh.AxoBH;
import com.evnenor.axobh.util.ItemBuilder;
import com.evnenor.axobh.util.Keys;
import com.evnenor.axobh.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class BlockChoiceGui {
    private final AxoBH plugin;

    public BlockChoiceGui(AxoBH plugin) {
        this.plugin = plugin;
    }

    public void open(Player player) {
        List<Material> options = loadOptions();

        // Rounds up to whole rows of 9 and clamps to 9..54, e.g. 10 options give ceil(1.11) = 2
        // rows = 18 slots, and 60 options give 63, clamped to 54.
        int size = (int) Math.ceil(options.size() / 9.0) * 9;
        size = Math.max(9, Math.min(54, size));

        BlockChoiceHolder holder = new BlockChoiceHolder();
        Inventory inventory = plugin.getServer().createInventory(holder, size,
                MessageUtil.parse("<#00FB03><bold>Choose Your Disguise"));
        // createInventory needs the holder first, so the inventory is linked back to it
        // afterwards.
        holder.setInventory(inventory);

        for (Material material : options) {
            String displayName = findDisplayName(material);
            Component name = MessageUtil.parse(displayName);

            List<Component> lore = new ArrayList<>();
            lore.add(MessageUtil.parse("<gray>Click to disguise as this block."));

            ItemStack display = new ItemBuilder(material)
                    .name(name)
                    .lore(lore)
                    .pdc(Keys.BLOCK_CHOICE_MATERIAL, PersistentDataType.STRING, material.name())
                    .build();

            inventory.addItem(display);
        }

        player.openInventory(inventory);
    }

    /**
     * Never returns an empty list: STONE is used when the key is missing or no entry survives the
     * filter.
     */
    private List<Material> loadOptions() {
        List<Material> materials = new ArrayList<>();
        List<?> raw = plugin.getConfig().getList("disguise-blocks");

        if (raw == null) {
            materials.add(Material.STONE);
            return materials;
        }

        for (Object obj : raw) {
            if (obj instanceof Map<?, ?> map) {
                Object matObj = map.get("material");
                if (matObj != null) {
                    Material material = Material.matchMaterial(matObj.toString());
                    // Entries that are not maps, have no material, or name something unknown,
                    // non-block or non-item are skipped; isItem is needed for the block to appear
                    // as an icon.
                    if (material != null && material.isBlock() && material.isItem()) {
                        materials.add(material);
                    }
                }
            }
        }

        if (materials.isEmpty()) {
            materials.add(Material.STONE);
        }

        return materials;
    }

    private String findDisplayName(Material material) {
        List<?> raw = plugin.getConfig().getList("disguise-blocks");
        if (raw != null) {
            for (Object obj : raw) {
                if (obj instanceof Map<?, ?> map) {
                    Object matObj = map.get("material");
                    // Compares the enum name to the raw config text ignoring case. Any other
                    // spelling gets the white enum-name label, and the first matching entry with a
                    // display-name wins.
                    if (matObj != null && material.name().equalsIgnoreCase(matObj.toString())) {
                        Object nameObj = map.get("display-name");
                        if (nameObj != null) {
                            return nameObj.toString();
                        }
                    }
                }
            }
        }
        return "<white>" + material.name();
    }
}
