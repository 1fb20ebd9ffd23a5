package com.evnenor.axobh.disguise;

import com.evnenor.axobh.AxoBH;
import com.evnenor.axobh.arena.Arena;
import com.evnenor.axobh.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;

/**
 * Disguises hiders as blocks: the hider turns invisible and a block display follows them. A hider
 * who stands on one block for settings.lock-seconds is locked, with the display snapped to that
 * block; moving to another block unlocks them.
 */
public class DisguiseManager {
    private final AxoBH plugin;
    private final Map<UUID, BlockDisplay> displays = new HashMap<>();
    /** Ticks each disguised hider has stood on the same block. */
    private final Map<UUID, Integer> stillTicks = new HashMap<>();
    private BukkitTask task;

    public DisguiseManager(AxoBH plugin) {
        this.plugin = plugin;
    }

    public void start() {
        // The task runs every tick, starting one tick after start(), so lock time is counted in
        // ticks.
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::tick, 1L, 1L);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
        }
        // Iterate over a copy: removeDisguise removes entries from displays during the loop.
        for (UUID uuid : new ArrayList<>(displays.keySet())) {
            Player player = Bukkit.getPlayer(uuid);
            if (player != null) removeDisguise(player);
        }
    }

    public void disguise(Player player, Material material) {
        // Any earlier disguise is cleared first, so picking again never leaves an old display
        // behind.
        removeDisguise(player);
        // The effect lasts Integer.MAX_VALUE ticks and has no particles or icon. It ends only in
        // removeDisguise.
        player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0, false, false, false));
        BlockDisplay display = player.getWorld().spawn(centred(player.getLocation()), BlockDisplay.class,
                spawned -> spawned.setBlock(material.createBlockData()));
        displays.put(player.getUniqueId(), display);
        // Every disguise, including a re-pick, starts the still count from zero.
        stillTicks.put(player.getUniqueId(), 0);
        send(player, "messages.disguised", MessageUtil.map("block", material.name()));
    }

    /**
     * Only moves onto another block count; turning on the spot keeps the count and the lock.
     */
    public void notifyMove(Player player, Location from, Location to) {
        UUID uuid = player.getUniqueId();
        if (!displays.containsKey(uuid) || from.getBlockX() == to.getBlockX() && from.getBlockY() == to.getBlockY()
                && from.getBlockZ() == to.getBlockZ()) {
            return;
        }
        stillTicks.put(uuid, 0);
        Arena arena = plugin.getArenaManager().getArenaByPlayer(uuid);
        // The unlock message goes out only when the hider was locked, since remove returns false
        // otherwise.
        if (arena != null && arena.getLockedPlayers().remove(uuid)) {
            send(player, "messages.disguise-unlocked", Map.of());
        }
    }

    /**
     * Does nothing for a player without a disguise.
     */
    public void removeDisguise(Player player) {
        BlockDisplay display = displays.remove(player.getUniqueId());
        if (display == null) return;
        display.remove();
        stillTicks.remove(player.getUniqueId());
        player.removePotionEffect(PotionEffectType.INVISIBILITY);
        Arena arena = plugin.getArenaManager().getArenaByPlayer(player.getUniqueId());
        if (arena != null) {
            arena.getLockedPlayers().remove(player.getUniqueId());
        }
    }

    private void tick() {
        // Seconds become ticks: the default of 3 gives 60. The setting is read on every tick, so a
        // config change takes effect at once.
        int lockTicks = plugin.getConfig().getInt("settings.lock-seconds", 3) * 20;
        for (Map.Entry<UUID, BlockDisplay> entry : displays.entrySet()) {
            UUID uuid = entry.getKey();
            Player player = Bukkit.getPlayer(uuid);
            Arena arena = plugin.getArenaManager().getArenaByPlayer(uuid);
            // Locked hiders are skipped, so their count stops and their display stays snapped to
            // the block.
            if (player == null || arena == null || arena.getLockedPlayers().contains(uuid)) continue;
            Location at = player.getLocation();
            // merge returns the new count. At the default setting the lock happens on the 60th
            // still tick.
            if (stillTicks.merge(uuid, 1, Integer::sum) >= lockTicks) {
                arena.getLockedPlayers().add(uuid);
                // Whole block coordinates put the display's lower corner on the block's corner, so
                // it covers that block exactly.
                entry.getValue().teleport(new Location(at.getWorld(), at.getBlockX(), at.getBlockY(), at.getBlockZ()));
                send(player, "messages.disguise-locked", Map.of());
            } else {
                // While unlocked, the display follows the hider every tick.
                entry.getValue().teleport(centred(at));
            }
        }
    }

    /**
     * A block display's origin is its lower corner, so it is shifted to stand centred on the hider.
     */
    private Location centred(Location location) {
        // Location.subtract changes the location passed in. Callers pass a fresh location from
        // getLocation.
        return location.subtract(0.5, 0, 0.5);
    }

    private void send(Player player, String messageKey, Map<String, String> placeholders) {
        MessageUtil.send(player, plugin.getConfig().getString("messages.prefix", ""),
                plugin.getConfig().getString(messageKey, ""), placeholders);
    }
}
