// Stand-in for the Paper API: the base of a plug-in's main class, given its data folder and jar by the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Paper, reloadConfig does not set the jar's config.yml as defaults, so keys missing from
 * the data folder's file read as absent.
 */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private URLClassLoader jar;
    private Logger logger;
    private FileConfiguration config;

    /** Stand-in only: the server hands the plug-in what it needs before onEnable. */
    public final void init(Server server, String name, File dataFolder, URLClassLoader jar) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.jar = jar;
        this.logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Prints the raw message, with no level and no parameter substitution, and only
                // the thrown exception's toString, not the stack trace Paper's console would show.
                server.print("[" + name + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
    }

    public void onEnable() {}

    public void onDisable() {}

    @Override
    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String command) {
        PluginCommand found = server.getCommands().get(command.toLowerCase());
        return found != null && found.getPlugin() == this ? found : null;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    /** Writes the jar's config.yml into the data folder unless a file is there already. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        URL resource = jar.findResource("config.yml");
        if (file.exists() || resource == null) {
            return;
        }
        try (InputStream in = resource.openStream()) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
