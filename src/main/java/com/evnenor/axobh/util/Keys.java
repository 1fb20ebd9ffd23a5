/*
 * Holds the plugin-namespaced keys used to tag items and taunt shop entries in persistent data.
 * Every field stays null until init assigns it.
 */
package com.evnenor.axobh.util;

import org.bukkit.NamespacedKey;
import org.bukkit.plugin.Plugin;

/**
 * Central place for all NamespacedKey constants used in PersistentDataContainer tagging.
 *
 * <p>Call {@link #init(Plugin)} once before using any key.
 */
public final class Keys {

    public static NamespacedKey SEEKER_SWORD;
    public static NamespacedKey TAUNTS_ITEM;
    public static NamespacedKey BLOCK_CHOICE_MATERIAL;
    public static NamespacedKey TAUNT_SHOP_TAUNT_ID;
    public static NamespacedKey TAUNT_SHOP_ACTION;

    private Keys() {}

    /**
     * Each key's namespace comes from the given plugin, so a tag only matches a key built with
     * that same plugin.
     */
    public static void init(Plugin plugin) {
        SEEKER_SWORD           = new NamespacedKey(plugin, "seeker_sword");
        TAUNTS_ITEM            = new NamespacedKey(plugin, "taunts_item");
        BLOCK_CHOICE_MATERIAL  = new NamespacedKey(plugin, "block_choice_material");
        // The stored key string is taunt_shop_id rather than the field name, and existing tagged
        // data depends on that exact string.
        TAUNT_SHOP_TAUNT_ID    = new NamespacedKey(plugin, "taunt_shop_id");
        TAUNT_SHOP_ACTION      = new NamespacedKey(plugin, "taunt_shop_action");
    }
}
