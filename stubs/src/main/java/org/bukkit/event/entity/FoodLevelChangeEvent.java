// Stand-in for the Paper API: a cancellable entity event.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class FoodLevelChangeEvent extends EntityEvent implements Cancellable {
    public FoodLevelChangeEvent(Entity entity) {
        super(entity);
    }
}
