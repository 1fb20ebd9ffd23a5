package com.evnenor.axobh.listeners;

import com.evnenor.axobh.AxoBH;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerConnectionListener implements Listener {
    private final AxoBH plugin;

    public PlayerConnectionListener(AxoBH plugin) {
        this.plugin = plugin;
    }

    /**
     * A player who quits the server leaves their arena, which may end its countdown or game.
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // This is the same call that /axobh leave makes, so quitting and leaving follow the same
        // path.
        plugin.getArenaManager().leaveArena(event.getPlayer(), true);
    }
}
