// Stand-in for the Paper API: potion effect types.
package org.bukkit.potion;

public enum PotionEffectType {
    STRENGTH, INVISIBILITY
}
