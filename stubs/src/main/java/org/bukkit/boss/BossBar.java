// Stand-in for the Paper API: a boss bar; prints its title and colour to each viewer when they change.
package org.bukkit.boss;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BossBar {
    private final Set<Player> players = new LinkedHashSet<>();
    private String title;
    private BarColor color;
    private double progress = 1.0;

    public BossBar(String title, BarColor color) {
        this.title = title;
        this.color = color;
    }

    public void addPlayer(Player player) {
        if (players.add(player)) {
            show(player);
        }
    }

    public void removePlayer(Player player) {
        if (players.remove(player)) {
            Bukkit.getServer().print("[" + player.getName() + "] boss bar removed");
        }
    }

    public void setTitle(String title) {
        if (!title.equals(this.title)) {
            this.title = title;
            players.forEach(this::show);
        }
    }

    public void setColor(BarColor color) {
        if (color != this.color) {
            this.color = color;
            players.forEach(this::show);
        }
    }

    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        this.progress = progress;
    }

    private void show(Player player) {
        Bukkit.getServer().print("[" + player.getName() + "] boss bar: " + title + " (" + color + ")");
    }
}
