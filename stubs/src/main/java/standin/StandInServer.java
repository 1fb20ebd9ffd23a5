// The stand-in server's start: loads the plug-ins of plugins/ the way the host does, then reads one
// player action a line and prints what the players would see. Not the real server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads plug-ins in file-name order and enables each as soon as it is loaded; Paper instead orders
 * them by depend and softdepend and calls onLoad on all of them before any onEnable.
 */
public final class StandInServer {
    private static final Map<String, Function<Player, Event>> BLOCKABLE = Map.of(
            "break", BlockBreakEvent::new, "place", BlockPlaceEvent::new, "drop", PlayerDropItemEvent::new,
            "pickup", EntityPickupItemEvent::new, "swap", PlayerSwapHandItemsEvent::new,
            "hunger", FoodLevelChangeEvent::new);

    private final File folder;
    private final boolean vault;
    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console;
    private Economy economy;

    public StandInServer(File folder, boolean vault, PrintStream out) {
        this.folder = folder;
        this.vault = vault;
        this.server = new Server(out);
        this.console = new CommandSender() {
            public String getName() {
                return "console";
            }

            public boolean hasPermission(String permission) {
                return true;
            }

            public void sendMessage(Component message) {
                server.print("[console] " + PlainTextComponentSerializer.plainText().serialize(message));
            }
        };
    }

    /** Arguments: "vault" adds the Vault stand-in with its in-memory economy. */
    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer(new File("."), Arrays.asList(args).contains("vault"), System.out);
        standIn.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                standIn.act(line);
            } catch (RuntimeException e) {
                System.out.println("[server] cannot do \"" + line + "\": " + e);
            }
        }
        standIn.stop();
    }

    public Server getServer() {
        return server;
    }

    public void start() throws Exception {
        Bukkit.setServer(server);
        if (vault) {
            economy = new Economy();
            server.getPluginManager().addPlugin(() -> "Vault");
            server.getServicesManager().register(Economy.class, economy, server.getPluginManager().getPlugin("Vault"));
            server.print("[server] Vault stand-in enabled");
        }
        File[] entries = new File(folder, "plugins").listFiles();
        if (entries != null) {
            Arrays.sort(entries);
            for (File entry : entries) {
                if (entry.isDirectory() || entry.getName().endsWith(".jar")) {
                    load(entry);
                }
            }
        }
    }

    /** A jar, or a folder laid out as one, with plugin.yml at its root. */
    private void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        URL descriptionFile = loader.findResource("plugin.yml");
        if (descriptionFile == null) {
            return;
        }
        Map<String, Object> description;
        try (InputStream in = descriptionFile.openStream()) {
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main")))
                .getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(new File(folder, "plugins"), name), loader);
        // Only the command names are registered; aliases, permissions and usage in plugin.yml are
        // not read, unlike Paper.
        if (description.get("commands") instanceof Map<?, ?> commands) {
            commands.keySet().forEach(command -> server.getCommands().put(command.toString().toLowerCase(),
                    new PluginCommand(command.toString(), plugin)));
        }
        server.getPluginManager().addPlugin(plugin);
        plugins.add(plugin);
        plugin.onEnable();
    }

    /** At the end of input: every plug-in is disabled, the last loaded first. */
    public void stop() {
        List<JavaPlugin> reversed = new ArrayList<>(plugins);
        Collections.reverse(reversed);
        reversed.forEach(JavaPlugin::onDisable);
    }

    /** One action; see the README for the forms. */
    public void act(String line) {
        String[] words = line.trim().split(" +");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        if (words[0].equals("join")) {
            Player player = new Player(words[1], words.length > 2 && words[2].equals("op"),
                    server.getWorlds().get(0).getSpawnLocation());
            server.addPlayer(player);
            server.print("[" + player.getName() + "] joined the server");
            return;
        }
        if (words[0].equals("wait")) {
            for (int tick = 0; tick < Integer.parseInt(words[1]) * 20; tick++) {
                server.getScheduler().tick();
            }
            return;
        }
        Player player = server.getPlayerExact(words[0]);
        CommandSender sender = words[0].equals("console") ? console : player;
        if (sender == null || words.length < 2) {
            server.print("[server] no player " + words[0] + " online, or no action");
            return;
        }
        String rest = line.substring(line.indexOf(words[1]));
        if (words[1].startsWith("/")) {
            command(sender, rest.substring(1).trim().split(" +"), false);
        } else if (words[1].equals("tab")) {
            command(sender, rest.substring("tab ".length()).split(" ", -1), true);
        } else if (player == null) {
            server.print("[server] the console cannot " + words[1]);
        } else {
            playerAction(player, words);
        }
    }

    private void command(CommandSender sender, String[] words, boolean tab) {
        PluginCommand command = server.getCommands().get(words[0].toLowerCase());
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command == null) {
            server.print("[" + sender.getName() + "] Unknown command. Type \"/help\" for help.");
        } else if (tab) {
            server.print("[" + sender.getName() + "] tab: " + command.tabComplete(sender, words[0], args));
        } else {
            command.execute(sender, words[0], args);
        }
    }

    private void playerAction(Player player, String[] words) {
        String name = "[" + player.getName() + "] ";
        switch (words[1]) {
            case "move" -> {
                Location to = new Location(player.getWorld(), Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                if (!call(new PlayerMoveEvent(player, player.getLocation(), to))) {
                    player.move(to);
                } else {
                    server.print(name + "move cancelled");
                }
            }
            // A hit always deals 5 damage here; the real server derives it from the attacker's
            // weapon and effects.
            case "hit" -> damage(player, new EntityDamageByEntityEvent(player,
                    server.getPlayerExact(words[2]), DamageCause.ENTITY_ATTACK, 5));
            case "damage" -> damage(player, new EntityDamageEvent(player, DamageCause.valueOf(words[2]),
                    Double.parseDouble(words[3])));
            case "use" -> call(new PlayerInteractEvent(player, player.getInventory().getItem(Integer.parseInt(words[2]))));
            case "click" -> click(player, Integer.parseInt(words[2]));
            case "quit" -> {
                call(new PlayerQuitEvent(player));
                server.removePlayer(player);
                player.setOnline(false);
                server.print(name + "left the server");
            }
            case "money" -> {
                if (economy == null) {
                    server.print("[server] no economy: start the server with the argument vault");
                } else {
                    economy.setBalance(player, Double.parseDouble(words[2]));
                    server.print(name + "balance " + economy.getBalance(player));
                }
            }
            default -> {
                Function<Player, Event> event = BLOCKABLE.get(words[1]);
                if (event == null) {
                    server.print("[server] unknown action " + words[1]);
                } else {
                    server.print(name + words[1] + (call(event.apply(player)) ? " cancelled" : " allowed"));
                }
            }
        }
    }

    /** Hands the event to the plug-ins; true when one cancelled it. */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private void damage(Player attacker, EntityDamageEvent event) {
        Player victim = (Player) event.getEntity();
        if (call(event) || victim.isInvulnerable()) {
            server.print("[" + victim.getName() + "] damage cancelled");
            return;
        }
        // Health stops at zero and no death event is fired, unlike the real server, which kills
        // the player.
        victim.setHealth(Math.max(0, victim.getHealth() - event.getFinalDamage()));
        server.print("[" + victim.getName() + "] health " + victim.getHealth());
    }

    private void click(Player player, int slot) {
        Inventory open = player.openedInventory();
        if (open == null) {
            server.print("[" + player.getName() + "] has no inventory open");
            return;
        }
        if (call(new InventoryClickEvent(player, open, slot))) {
            server.print("[" + player.getName() + "] click cancelled");
        } else if (open.getItem(slot) != null) {
            ItemStack taken = open.getItem(slot);
            open.setItem(slot, null);
            // The taken item goes straight into the player's inventory; on the real server a click
            // picks it up onto the cursor.
            player.getInventory().addItem(taken);
            server.print("[" + player.getName() + "] took " + taken.describe());
        }
    }
}
