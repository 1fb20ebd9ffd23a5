/*
 * Routes clicks in the two plugin menus, which are told apart by the type of the open inventory's
 * holder. Every click in either menu is cancelled first, and the clicked item's persistent data
 * then tells which choice it carries. A block name from the disguise menu goes to DisguiseManager,
 * but only for a hider in a running game. A taunt id goes to clickTaunt, which buys the taunt,
 * reports its cooldown or plays it through TauntManager. Items without a tag, unknown names and
 * failed checks do nothing and leave the menu open.
 */
package com.evnenor.axobh.listeners;

import com.evnenor.axobh.AxoBH;
import com.evnenor.axobh.arena.Arena;
import com.evnenor.axobh.arena.ArenaState;
import com.evnenor.axobh.arena.PlayerRole;
import com.evnenor.axobh.gui.BlockChoiceHolder;
import com.evnenor.axobh.gui.TauntShopHolder;
import com.evnenor.axobh.taunt.Taunt;
import com.evnenor.axobh.taunt.TauntManager;
import com.evnenor.axobh.util.Keys;
import com.evnenor.axobh.util.MessageUtil;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Clicks in the disguise menu and the taunt menu. Both menus are cancelled whole, so nothing can be
 * taken out of them.
 */
public class GuiListener implements Listener {
    private final AxoBH plugin;

    public GuiListener(AxoBH plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // getInventory is the top inventory of the view, so clicks in the player's own inventory
        // while a menu is open are cancelled too.
        InventoryHolder holder = event.getInventory().getHolder();
        boolean blockMenu = holder instanceof BlockChoiceHolder;
        if (!blockMenu && !(holder instanceof TauntShopHolder)) return;
        // Cancelling before any other check means every early return below still leaves the click
        // cancelled.
        event.setCancelled(true);

        ItemStack item = event.getCurrentItem();
        // An empty slot has no item or no meta and stops here, cancelled and with the menu still
        // open.
        if (!(event.getWhoClicked() instanceof Player player) || item == null || !item.hasItemMeta()) return;
        PersistentDataContainer data = item.getItemMeta().getPersistentDataContainer();

        if (blockMenu) {
            String materialName = data.get(Keys.BLOCK_CHOICE_MATERIAL, PersistentDataType.STRING);
            Arena arena = plugin.getArenaManager().getArenaByPlayer(player.getUniqueId());
            // The menu may outlive the hider's role, e.g. after an infection or the game's end.
            if (materialName == null || arena == null || arena.getState() != ArenaState.IN_GAME
                    || arena.getRole(player.getUniqueId()) != PlayerRole.HIDER) return;
            Material material = Material.matchMaterial(materialName);
            // matchMaterial gives null for a name that matches no material, and the click is then
            // ignored.
            if (material == null) return;
            // disguise removes any earlier disguise first, so choosing again swaps the block.
            plugin.getDisguiseManager().disguise(player, material);
            player.closeInventory();
            return;
        }

        String tauntId = data.get(Keys.TAUNT_SHOP_TAUNT_ID, PersistentDataType.STRING);
        // A taunt id that is no longer in the configured map gives null, and the click is ignored.
        Taunt taunt = tauntId == null ? null : plugin.getTauntManager().getTaunts().get(tauntId);
        if (taunt != null) {
            clickTaunt(player, taunt);
        }
    }

    /**
     * With Vault an unowned taunt is bought; otherwise it is used, unless it is on cooldown.
     */
    private void clickTaunt(Player player, Taunt taunt) {
        TauntManager tauntManager = plugin.getTauntManager();
        // MessageUtil.map returns a mutable map, so the seconds placeholder can be added below.
        Map<String, String> ph = MessageUtil.map("taunt", taunt.getDisplayName(),
                "cost", String.valueOf(taunt.getCost()));
        // With Vault, a click on an unowned taunt only buys it and the menu stays open. Once the
        // taunt is owned, or without Vault, a click goes on to the cooldown check.
        if (tauntManager.isVaultEnabled() && !tauntManager.owns(player.getUniqueId(), taunt.getId())) {
            send(player, tauntManager.purchase(player, taunt)
                    ? "messages.taunt-purchased" : "messages.taunt-not-enough-money", ph);
            return;
        }
        // Seconds are rounded up from ticks, so 21 ticks left reports as 2.
        long cooldown = tauntManager.getRemainingCooldownSeconds(player.getUniqueId(), taunt.getId());
        if (cooldown > 0) {
            ph.put("seconds", String.valueOf(cooldown));
            send(player, "messages.taunt-cooldown", ph);
            return;
        }
        tauntManager.use(player, taunt);
        player.closeInventory();
    }

    private void send(Player player, String messageKey, Map<String, String> placeholders) {
        MessageUtil.send(player, plugin.getConfig().getString("messages.prefix", ""),
                plugin.getConfig().getString(messageKey, ""), placeholders);
    }
}
