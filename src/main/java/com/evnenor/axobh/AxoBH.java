/*
 * Entry point of the Block Hunt plugin: onEnable stores the static instance, writes the bundled
 * default config if none exists and reloads it, runs Keys.init, then builds the arena, disguise
 * and taunt managers and the two GUIs. It then starts the disguise manager and hooks up the
 * listeners and the /axobh command. Other classes reach the shared managers through getInstance()
 * and the getters. onDisable undoes this in reverse order, shutting arenas down before stopping
 * the disguise manager.
 */
package com.evnenor.axobh;

import com.evnenor.axobh.arena.ArenaManager;
import com.evnenor.axobh.commands.AxoBHCommand;
import com.evnenor.axobh.disguise.DisguiseManager;
import com.evnenor.axobh.gui.BlockChoiceGui;
import com.evnenor.axobh.gui.TauntShopGui;
import com.evnenor.axobh.listeners.GameplayListener;
import com.evnenor.axobh.listeners.GuiListener;
import com.evnenor.axobh.listeners.PlayerConnectionListener;
import com.evnenor.axobh.taunt.TauntManager;
import com.evnenor.axobh.util.Keys;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class for AxoBH, a Block Hunt minigame for Minecraft.
 */
public final class AxoBH extends JavaPlugin {

    private static AxoBH instance;

    private ArenaManager arenaManager;
    private DisguiseManager disguiseManager;
    private TauntManager tauntManager;
    private BlockChoiceGui blockChoiceGui;
    private TauntShopGui tauntShopGui;

    @Override
    public void onEnable() {
        // Set first, so getInstance() already returns this plugin while the managers, GUIs and
        // listeners below are constructed.
        instance = this;

        saveDefaultConfig();
        reloadConfig();

        Keys.init(this);

        this.arenaManager = new ArenaManager(this);
        this.disguiseManager = new DisguiseManager(this);
        this.tauntManager = new TauntManager(this);
        this.blockChoiceGui = new BlockChoiceGui(this);
        this.tauntShopGui = new TauntShopGui(this);

        disguiseManager.start();

        registerListeners();
        registerCommands();

        getLogger().info("AxoBH has been enabled. " + arenaManager.getArenas().size() + " arena(s) loaded.");
    }

    @Override
    public void onDisable() {
        // Each field can still be null if onEnable threw before assigning it, so onDisable checks
        // before calling into it.
        if (arenaManager != null) {
            arenaManager.shutdownAll();
        }
        if (disguiseManager != null) {
            disguiseManager.stop();
        }
        getLogger().info("AxoBH has been disabled.");
    }

    private void registerListeners() {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new PlayerConnectionListener(this), this);
        pm.registerEvents(new GameplayListener(this), this);
        pm.registerEvents(new GuiListener(this), this);
    }

    private void registerCommands() {
        AxoBHCommand command = new AxoBHCommand(this);
        // Bukkit returns null here when the command is not declared in plugin.yml, and the command
        // is then silently left unregistered.
        PluginCommand pluginCommand = getCommand("axobh");
        if (pluginCommand != null) {
            // One object serves as both executor and tab completer.
            pluginCommand.setExecutor(command);
            pluginCommand.setTabCompleter(command);
        }
    }

    public static AxoBH getInstance() {
        return instance;
    }

    public ArenaManager getArenaManager() {
        return arenaManager;
    }

    public DisguiseManager getDisguiseManager() {
        return disguiseManager;
    }

    public TauntManager getTauntManager() {
        return tauntManager;
    }

    public BlockChoiceGui getBlockChoiceGui() {
        return blockChoiceGui;
    }

    public TauntShopGui getTauntShopGui() {
        return tauntShopGui;
    }
}
