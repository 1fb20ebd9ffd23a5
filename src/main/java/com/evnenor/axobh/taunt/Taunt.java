/*
 * Holds one configured taunt as read-only values. TauntManager builds each one, with defaults for
 * missing keys, and keeps them by id in config order; the menu and TauntManager read them through
 * the getters.
 */
package com.evnenor.axobh.taunt;

import org.bukkit.Material;

/**
 * A taunt from the "taunts" config section: a sound a hider plays, then waits out its cooldown.
 */
public class Taunt {
    private final String id;
    private final String displayName;
    private final String description;
    private final Material icon;
    /**
     * Charged through the Vault economy only; without Vault no cost is taken.
     */
    private final int cost;
    /**
     * Multiplied by 20 into server ticks when a use starts the cooldown.
     */
    private final int cooldownSeconds;
    /**
     * A sound key passed as text to World.playSound.
     */
    private final String sound;

    public Taunt(String id, String displayName, String description, Material icon, int cost, int cooldownSeconds,
                 String sound) {
        this.id = id;
        this.displayName = displayName;
        this.description = description;
        this.icon = icon;
        this.cost = cost;
        this.cooldownSeconds = cooldownSeconds;
        this.sound = sound;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public Material getIcon() {
        return icon;
    }

    public int getCost() {
        return cost;
    }

    public int getCooldownSeconds() {
        return cooldownSeconds;
    }

    public String getSound() {
        return sound;
    }
}
