// Stand-in for the Paper API: a player known by id, which Vault's economy takes.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();
}
