// Stand-in for the Paper API: the static Bukkit facade, handing each call to the running stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    /**
     * The style argument is dropped here, whereas Paper's bar keeps it and reports it through
     * getStyle.
     */
    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        return new BossBar(title, color);
    }

    public static Player getPlayer(UUID id) {
        return server.getPlayer(id);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static int getCurrentTick() {
        return server.getScheduler().getCurrentTick();
    }
}
