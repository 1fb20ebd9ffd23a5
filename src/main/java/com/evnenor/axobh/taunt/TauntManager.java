package com.evnenor.axobh.taunt;

import com.evnenor.axobh.AxoBH;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Holds the configured taunts, each player's cooldowns and, with a Vault economy, their purchases.
 */
public class TauntManager {
    /**
     * A LinkedHashMap keeps the config order, which is the order the menu shows.
     */
    private final Map<String, Taunt> taunts = new LinkedHashMap<>();
    /** Server tick at which each player's taunts are ready again. */
    private final Map<UUID, Map<String, Integer>> readyAt = new HashMap<>();
    private final Map<UUID, Set<String>> purchases = new HashMap<>();
    /** Null without Vault, and every taunt is then free. */
    private Economy economy;

    public TauntManager(AxoBH plugin) {
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("taunts");
        if (section != null) {
            // Kept in config order, which is the menu's order.
            for (String id : section.getKeys(false)) {
                ConfigurationSection taunt = section.getConfigurationSection(id);
                // A key under "taunts" that is not a section is skipped.
                if (taunt == null) continue;
                // An unknown icon falls back to NOTE_BLOCK. The cost defaults to 0 and the
                // cooldown to 10 seconds.
                Material icon = Material.matchMaterial(taunt.getString("icon", "NOTE_BLOCK"));
                taunts.put(id, new Taunt(id, taunt.getString("display-name", id), taunt.getString("description", ""),
                        icon == null ? Material.NOTE_BLOCK : icon, taunt.getInt("cost", 0),
                        taunt.getInt("cooldown", 10), taunt.getString("sound", "entity.cat.ambient")));
            }
        }
        // Vault must be loaded and an Economy provider registered; otherwise economy stays null.
        if (plugin.getServer().getPluginManager().getPlugin("Vault") != null) {
            RegisteredServiceProvider<Economy> provider =
                    plugin.getServer().getServicesManager().getRegistration(Economy.class);
            if (provider != null) {
                economy = provider.getProvider();
            }
        }
    }

    public Map<String, Taunt> getTaunts() {
        return taunts;
    }

    public boolean isVaultEnabled() {
        return economy != null;
    }

    public boolean owns(UUID uuid, String tauntId) {
        return purchases.getOrDefault(uuid, Set.of()).contains(tauntId);
    }

    /**
     * Withdraws the taunt's cost; false, with nothing withdrawn, when the balance is short.
     */
    public boolean purchase(Player player, Taunt taunt) {
        // Callers check isVaultEnabled first, because economy is null without Vault.
        if (!economy.has(player, taunt.getCost())) return false;
        economy.withdrawPlayer(player, taunt.getCost());
        // Purchases are kept in memory only and dropped by clearPlayerData.
        purchases.computeIfAbsent(player.getUniqueId(), id -> new HashSet<>()).add(taunt.getId());
        return true;
    }

    /**
     * Whole seconds, rounded up, until the taunt is ready; 0 when it is.
     */
    public long getRemainingCooldownSeconds(UUID uuid, String tauntId) {
        // A taunt never used defaults to tick 0, which is already past, so it is ready.
        int ticksLeft = readyAt.getOrDefault(uuid, Map.of()).getOrDefault(tauntId, 0) - Bukkit.getCurrentTick();
        // The result rounds up: 21 ticks left gives (21 + 19) / 20 = 2 seconds, and 20 ticks gives
        // 1.
        return ticksLeft <= 0 ? 0 : (ticksLeft + 19) / 20;
    }

    /**
     * Plays the taunt's sound at the player, for everyone near, and starts its cooldown.
     */
    public void use(Player player, Taunt taunt) {
        player.getWorld().playSound(player.getLocation(), taunt.getSound(), 1.0f, 1.0f);
        readyAt.computeIfAbsent(player.getUniqueId(), id -> new HashMap<>())
                .put(taunt.getId(), Bukkit.getCurrentTick() + taunt.getCooldownSeconds() * 20);
    }

    public void clearPlayerData(UUID uuid) {
        readyAt.remove(uuid);
        purchases.remove(uuid);
    }
}
