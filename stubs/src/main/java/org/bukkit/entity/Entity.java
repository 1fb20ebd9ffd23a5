// Stand-in for the Paper API: an entity with a location.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private Location location;

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    /**
     * Only prints here, whereas Paper also makes the entity invalid.
     */
    public void remove() {
        Bukkit.getServer().print("[" + getWorld().getName() + "] removed " + this);
    }
}
