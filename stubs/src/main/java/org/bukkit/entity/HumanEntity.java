// Stand-in for the Paper API: a human entity, the type of who clicks an inventory.
package org.bukkit.entity;

public class HumanEntity extends Entity {
}
