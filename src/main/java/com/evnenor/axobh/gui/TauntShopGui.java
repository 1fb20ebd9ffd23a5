/*
 * Shows every taunt from the taunt manager as a menu icon whose lore reflects the viewing player's
 * state. open copies the taunts and sizes the menu in whole rows. buildItem then reads vault mode,
 * ownership and remaining cooldown for each taunt and tags the icon with its id under
 * TAUNT_SHOP_TAUNT_ID. The lore is fixed when the menu opens.
 */
package com.evnenor.axobh.gui;

import com.evnenor.axobh.AxoBH;
import com.evnenor.axobh.taunt.Taunt;
import com.evnenor.axobh.taunt.TauntManager;
import com.evnenor.axobh.util.ItemBuilder;
import com.evnenor.axobh.util.Keys;
import com.evnenor.axobh.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class TauntShopGui {
    private final AxoBH plugin;

    public TauntShopGui(AxoBH plugin) {
        this.plugin = plugin;
    }

    public void open(Player player) {
        TauntManager tauntManager = plugin.getTauntManager();
        List<Taunt> taunts = new ArrayList<>(tauntManager.getTaunts().values());

        // Whole rows of 9, clamped to 9..54; with no taunts the menu is still one empty row.
        int size = (int) Math.ceil(taunts.size() / 9.0) * 9;
        size = Math.max(9, Math.min(54, size));

        TauntShopHolder holder = new TauntShopHolder();
        Inventory inventory = plugin.getServer().createInventory(holder, size,
                MessageUtil.parse("<#00FB03><bold>Taunts"));
        holder.setInventory(inventory);

        for (Taunt taunt : taunts) {
            inventory.addItem(buildItem(player, taunt));
        }

        player.openInventory(inventory);
    }

    private ItemStack buildItem(Player player, Taunt taunt) {
        TauntManager tauntManager = plugin.getTauntManager();
        boolean vaultEnabled = tauntManager.isVaultEnabled();
        boolean owned = tauntManager.owns(player.getUniqueId(), taunt.getId());
        long cooldown = tauntManager.getRemainingCooldownSeconds(player.getUniqueId(), taunt.getId());

        Component name = MessageUtil.parse(taunt.getDisplayName());
        List<Component> lore = new ArrayList<>();
        lore.add(MessageUtil.parse(taunt.getDescription()));
        lore.add(Component.empty());

        // The price line takes precedence: with vault on, an unowned taunt shows its price even
        // while cooling down, and with vault off ownership is ignored. E.g. vault on, owned and 12
        // s left gives "Cooldown: 12s".
        if (vaultEnabled && !owned) {
            lore.add(MessageUtil.parse("<gray>Price: <gold>" + taunt.getCost()));
            lore.add(MessageUtil.parse("<yellow>Click to purchase!"));
        } else if (cooldown > 0) {
            lore.add(MessageUtil.parse("<red>Cooldown: " + cooldown + "s"));
        } else {
            lore.add(MessageUtil.parse("<#00FB03>Click to use!"));
        }

        return new ItemBuilder(taunt.getIcon())
                .name(name)
                .lore(lore)
                .pdc(Keys.TAUNT_SHOP_TAUNT_ID, PersistentDataType.STRING, taunt.getId())
                .build();
    }
}
