// Stand-in for the Paper API: a few materials, each known as a block, an item, or both.
package org.bukkit;

import java.util.Locale;

import org.bukkit.block.data.BlockData;

public enum Material {
    STONE(true, true), OAK_PLANKS(true, true), BOOKSHELF(true, true), HAY_BLOCK(true, true), PUMPKIN(true, true),
    NOTE_BLOCK(true, true), WATER(true, false), STONE_SWORD(false, true), FIREWORK_ROCKET(false, true),
    GOAT_HORN(false, true), BONE(false, true), STRING(false, true);

    private final boolean block;
    private final boolean item;

    Material(boolean block, boolean item) {
        this.block = block;
        this.item = item;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isItem() {
        return item;
    }

    public BlockData createBlockData() {
        return new BlockData(this);
    }

    /** Accepts any case, spaces for underscores and the minecraft: namespace; null when unknown. */
    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase(Locale.ROOT).replace(' ', '_');
        key = key.startsWith("MINECRAFT:") ? key.substring("MINECRAFT:".length()) : key;
        try {
            return valueOf(key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
