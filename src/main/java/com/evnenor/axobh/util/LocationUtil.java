package com.evnenor.axobh.util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Stores a location under a key as world, x, y, z, yaw and pitch.
 */
public final class LocationUtil {

    private LocationUtil() {}

    /**
     * A null location, or one without a world, clears the key.
     */
    public static void save(ConfigurationSection section, String key, Location location) {
        if (location == null || location.getWorld() == null) {
            section.set(key, null);
            return;
        }
        // createSection replaces whatever was stored under the key.
        ConfigurationSection target = section.createSection(key);
        target.set("world", location.getWorld().getName());
        target.set("x", location.getX());
        target.set("y", location.getY());
        target.set("z", location.getZ());
        // Yaw and pitch are stored as doubles and cast back to float on load.
        target.set("yaw", (double) location.getYaw());
        target.set("pitch", (double) location.getPitch());
    }

    /**
     * @return null when the key is missing or its world is not loaded.
     */
    public static Location load(ConfigurationSection section, String key) {
        ConfigurationSection source = section.getConfigurationSection(key);
        if (source == null) return null;
        // A missing world name, or a world that is not loaded, makes load return null.
        World world = Bukkit.getWorld(source.getString("world", ""));
        if (world == null) return null;
        // A missing coordinate or angle reads as 0.
        return new Location(world, source.getDouble("x", 0), source.getDouble("y", 0), source.getDouble("z", 0),
                (float) source.getDouble("yaw", 0), (float) source.getDouble("pitch", 0));
    }
}
