/*
 * Enforces the hide-and-seek rules for players in an arena, looked up by UUID through the arena
 * manager on each event. Movement of in-game hiders goes to the disguise manager, and a seeker's
 * hit on a hider becomes infection instead of damage. Other damage can never kill, and block,
 * item, hunger and hand-swap actions are blocked for arena players whatever the arena state. Using
 * the taunt item opens the taunt shop for hiders.
 */
package com.evnenor.axobh.listeners;

import com.evnenor.axobh.AxoBH;
import com.evnenor.axobh.arena.Arena;
import com.evnenor.axobh.arena.ArenaState;
import com.evnenor.axobh.arena.PlayerRole;
import com.evnenor.axobh.util.Loadouts;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;

public class GameplayListener implements Listener {
    private final AxoBH plugin;

    public GameplayListener(AxoBH plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        if (event.getTo() == null) {
            return;
        }
        Player player = event.getPlayer();
        Arena arena = plugin.getArenaManager().getArenaByPlayer(player.getUniqueId());
        if (arena == null || arena.getState() != ArenaState.IN_GAME) {
            return;
        }
        if (arena.getRole(player.getUniqueId()) != PlayerRole.HIDER) {
            return;
        }
        // Only hiders in a running game reach this, so seekers and lobby players never move a
        // disguise.
        plugin.getDisguiseManager().notifyMove(player, event.getFrom(), event.getTo());
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onDamageByEntity(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player victim) || !(event.getDamager() instanceof Player attacker)) {
            return;
        }
        Arena victimArena = plugin.getArenaManager().getArenaByPlayer(victim.getUniqueId());
        Arena attackerArena = plugin.getArenaManager().getArenaByPlayer(attacker.getUniqueId());
        if (victimArena == null && attackerArena == null) {
            // Hits between players outside every arena are not this plug-in's concern.
            return;
        }
        // Arenas are compared by reference; this also covers one player being in an arena while
        // the other is outside.
        if (victimArena == null || attackerArena == null || victimArena != attackerArena) {
            // Players not sharing an arena can't hurt each other.
            event.setCancelled(true);
            return;
        }
        Arena arena = victimArena;
        // Before seekers are released, or outside IN_GAME, every hit inside an arena is cancelled.
        if (arena.getState() != ArenaState.IN_GAME || !arena.isSeekersReleased()) {
            event.setCancelled(true);
            return;
        }

        PlayerRole attackerRole = arena.getRole(attacker.getUniqueId());
        PlayerRole victimRole = arena.getRole(victim.getUniqueId());
        // Cancelled even when it infects, so no arena hit deals damage; only a seeker striking a
        // hider has any effect.
        event.setCancelled(true);

        if (attackerRole == PlayerRole.SEEKER && victimRole == PlayerRole.HIDER) {
            // Invulnerable hiders are skipped, leaving the cancelled hit with no effect.
            if (victim.isInvulnerable()) {
                return;
            }
            plugin.getArenaManager().infect(arena, victim);
        }
    }

    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        Arena arena = plugin.getArenaManager().getArenaByPlayer(player.getUniqueId());
        if (arena == null) {
            return;
        }
        // Outside IN_GAME all damage to arena players is dropped; in game, fall damage is dropped
        // as well.
        if (arena.getState() != ArenaState.IN_GAME) {
            event.setCancelled(true);
            return;
        }
        if (event.getCause() == EntityDamageEvent.DamageCause.FALL) {
            event.setCancelled(true);
            return;
        }
        // Lethal damage is cut so 1 health remains, e.g. health 5 and final damage 7 becomes
        // damage 4. At 1 health or less the event is cancelled instead, since health minus 1 would
        // be zero or negative.
        if (event.getFinalDamage() >= player.getHealth()) {
            if (player.getHealth() > 1.0) {
                event.setDamage(player.getHealth() - 1.0);
            } else {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onFoodChange(FoodLevelChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        // Hunger is frozen for anyone in an arena, whatever its state; the block, drop, pickup and
        // swap handlers below follow the same rule.
        if (plugin.getArenaManager().getArenaByPlayer(player.getUniqueId()) != null) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        if (plugin.getArenaManager().getArenaByPlayer(event.getPlayer().getUniqueId()) != null) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        if (plugin.getArenaManager().getArenaByPlayer(event.getPlayer().getUniqueId()) != null) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        if (plugin.getArenaManager().getArenaByPlayer(event.getPlayer().getUniqueId()) != null) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPickup(EntityPickupItemEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (plugin.getArenaManager().getArenaByPlayer(player.getUniqueId()) != null) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onSwapHands(PlayerSwapHandItemsEvent event) {
        if (plugin.getArenaManager().getArenaByPlayer(event.getPlayer().getUniqueId()) != null) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        Arena arena = plugin.getArenaManager().getArenaByPlayer(player.getUniqueId());
        // Outside a running game the taunt item is ignored and the event is not cancelled.
        if (arena == null || arena.getState() != ArenaState.IN_GAME) {
            return;
        }
        ItemStack item = event.getItem();
        if (Loadouts.isTauntsItem(item)) {
            // Cancelled for every role, so a seeker clicking the item gets nothing; only hiders
            // get the shop.
            event.setCancelled(true);
            if (arena.getRole(player.getUniqueId()) == PlayerRole.HIDER) {
                plugin.getTauntShopGui().open(player);
            }
            return;
        }
        if (Loadouts.isSeekerSword(item)) {
            // Only the click action is cancelled; hits with the sword still go through
            // onDamageByEntity.
            event.setCancelled(true);
        }
    }
}
