// Stand-in for the Paper API: a potion effect on an entity.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles,
                           boolean icon) {
    public PotionEffectType getType() {
        return type;
    }
}
