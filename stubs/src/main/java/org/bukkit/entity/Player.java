// Stand-in for the Paper API: an online player; prints what they would see.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private static final double MAX_HEALTH = 20.0;

    private final String name;
    private final UUID uuid;
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = MAX_HEALTH;
    private int foodLevel = 20;
    private boolean invulnerable;
    private boolean online = true;
    private Inventory openInventory;

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.op = op;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        super.teleport(location);
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Permissions here default to op, as axobh.admin does in plugin.yml. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(Component message) {
        show(PlainTextComponentSerializer.plainText().serialize(message));
    }

    public boolean isOnline() {
        return online;
    }

    /** Stand-in only: the player quits. */
    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public boolean teleport(Location location) {
        super.teleport(location);
        show("teleported to " + location);
        return true;
    }

    /** Stand-in only: the player walks, which is no teleport. */
    public void move(Location location) {
        super.teleport(location);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        if (gameMode != this.gameMode) {
            this.gameMode = gameMode;
            show("game mode " + gameMode);
        }
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return new AttributeInstance(MAX_HEALTH);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health < 0 || health > MAX_HEALTH) {
            throw new IllegalArgumentException("Health must be between 0 and " + MAX_HEALTH + " (" + health + ")");
        }
        // Health 0 is only stored here, whereas on Paper it kills the player.
        this.health = health;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    /**
     * Returns nothing here, whereas Paper returns the opened InventoryView.
     */
    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        show("opened \"" + PlainTextComponentSerializer.plainText().serialize(inventory.title()) + "\" ("
                + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                show("  slot " + slot + ": " + item.describe());
            }
        }
    }

    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            show("closed the inventory");
        }
    }

    /** Stand-in only: the inventory open to the player, or null. */
    public Inventory openedInventory() {
        return openInventory;
    }

    private void show(String text) {
        Bukkit.getServer().print("[" + name + "] " + text);
    }

    @Override
    public String toString() {
        return name;
    }
}
