// Stand-in for the Paper API: a world that spawns entities and plays sounds to the players near.
package org.bukkit;

import java.util.function.Consumer;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * A fixed point; Bukkit's gives the world's set spawn.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    public <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function) {
        T entity;
        try {
            entity = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + clazz.getSimpleName(), e);
        }
        entity.teleport(location);
        function.accept(entity);
        Bukkit.getServer().print("[" + name + "] spawned " + entity + " at " + location);
        return entity;
    }

    /** Heard by every player of this world within 16 blocks per unit of volume. */
    public void playSound(Location location, String sound, float volume, float pitch) {
        double range = 16 * Math.max(1, volume);
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld() == this && player.getLocation().distance(location) <= range) {
                Bukkit.getServer().print("[" + player.getName() + "] hears sound " + sound);
            }
        }
    }
}
