// Stand-in for the Paper API: a command a plug-in declares in plugin.yml, run by its executor.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin plugin;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String name, Plugin plugin) {
        super(name);
        this.plugin = plugin;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    /** Stand-in only: the server runs the command for a sender. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // No executor gives false; Bukkit's runs the owning plugin.
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        return tabCompleter == null ? List.of() : tabCompleter.onTabComplete(sender, this, label, args);
    }
}
