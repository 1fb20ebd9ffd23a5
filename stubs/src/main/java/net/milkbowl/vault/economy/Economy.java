// Stand-in for Vault's Economy service: balances kept in memory, 0 until the server's money action sets them.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    public boolean has(OfflinePlayer player, double amount) {
        return getBalance(player) >= amount;
    }

    /**
     * Vault's returns an EconomyResponse; this returns nothing.
     */
    public void withdrawPlayer(OfflinePlayer player, double amount) {
        balances.put(player.getUniqueId(), getBalance(player) - amount);
    }

    /** Stand-in only: the server's money action. */
    public void setBalance(OfflinePlayer player, double amount) {
        balances.put(player.getUniqueId(), amount);
    }
}
