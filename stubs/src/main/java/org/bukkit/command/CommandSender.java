// Stand-in for the Paper API: who sends a command, a player or the console.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {
    String getName();

    boolean hasPermission(String permission);

    void sendMessage(Component message);
}
