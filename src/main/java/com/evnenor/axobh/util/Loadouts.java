/*
 * Builds the two role kits: a seeker gets a tagged unbreakable sword and hidden Strength, while a
 * hider gets a tagged taunt rocket and loses that Strength. Items are marked with a byte under a
 * key from Keys. The check methods recognise them by that key alone, not by name or material, so
 * Keys.init must run before any of these methods.
 */
package com.evnenor.axobh.util;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class Loadouts {

    private Loadouts() {}

    public static ItemStack seekerSword() {
        ItemStack item = new ItemStack(Material.STONE_SWORD);
        ItemMeta meta = item.getItemMeta();
        Component name = MessageUtil.parseLegacyHex("&#FB0000&lSEEKER SWORD")
                .decoration(TextDecoration.ITALIC, false);
        meta.displayName(name);
        meta.setUnbreakable(true);
        // Passing every flag hides unbreakable, attribute and enchantment lines from the tooltip.
        meta.addItemFlags(ItemFlag.values());
        // The stored value is never read back: isSeekerSword only tests that the key is present
        // with BYTE type.
        meta.getPersistentDataContainer().set(Keys.SEEKER_SWORD, PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return item;
    }

    public static void applySeekerLoadout(Player player) {
        // Clearing first discards anything the player held, so the sword ends up in hotbar slot 0
        // of an otherwise empty inventory.
        player.getInventory().clear();
        player.getInventory().setItem(0, seekerSword());
        // Amplifier 1 is Strength II, and a duration of Integer.MAX_VALUE ticks lasts for the
        // whole round in practice. The flags make it ambient, with no particles and no icon.
        player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, Integer.MAX_VALUE, 1, true, false, false));
        // Heals to the player's current max-health attribute value, so any modifiers on that
        // attribute are included.
        player.setHealth(player.getAttribute(Attribute.MAX_HEALTH).getValue());
        player.setFoodLevel(20);
    }

    public static ItemStack tauntsItem() {
        ItemStack item = new ItemStack(Material.FIREWORK_ROCKET);
        ItemMeta meta = item.getItemMeta();
        Component name = MessageUtil.parseLegacyHex("&#00FB03&lTAUNTS")
                .decoration(TextDecoration.ITALIC, false);
        meta.displayName(name);
        meta.lore(List.of(Component.text("Right-click to open the taunt menu!")
                .color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false)));
        meta.getPersistentDataContainer().set(Keys.TAUNTS_ITEM, PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return item;
    }

    public static void applyHiderLoadout(Player player) {
        player.getInventory().clear();
        // Slot 5 is within the hotbar range 0 to 8.
        player.getInventory().setItem(5, tauntsItem());
        // Removes the seeker Strength from a player who was previously a seeker, and leaves other
        // effects untouched.
        player.removePotionEffect(PotionEffectType.STRENGTH);
        player.setHealth(player.getAttribute(Attribute.MAX_HEALTH).getValue());
        player.setFoodLevel(20);
    }

    public static boolean isSeekerSword(ItemStack item) {
        // A null stack or one without meta counts as untagged instead of throwing an exception.
        if (item == null || !item.hasItemMeta()) return false;
        return item.getItemMeta().getPersistentDataContainer().has(Keys.SEEKER_SWORD, PersistentDataType.BYTE);
    }

    public static boolean isTauntsItem(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return false;
        return item.getItemMeta().getPersistentDataContainer().has(Keys.TAUNTS_ITEM, PersistentDataType.BYTE);
    }
}
