package com.evnenor.axobh;

import com.evnenor.axobh.arena.Arena;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

/**
 * Starts the stand-in server in a temporary folder, with AxoBH's build output linked into plugins/,
 * and acts through the same console actions a person types.
 */
abstract class StandInTest {
    @TempDir
    Path folder;
    StandInServer server;
    /** Whether setUpArena starts the server with the Vault stand-in. */
    boolean vault;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    void start(boolean vault) throws Exception {
        Path plugins = Files.createDirectories(folder.resolve("plugins"));
        // createSymbolicLink throws if the link already exists, so a second start in the same
        // folder keeps the first link.
        if (!Files.exists(plugins.resolve("classes"))) {
            // The target is absolute because a relative one would resolve against plugins/, not
            // the working directory.
            Files.createSymbolicLink(plugins.resolve("classes"), Path.of("target/classes").toAbsolutePath());
        }
        // Everything the server prints goes into out, which act reads back.
        server = new StandInServer(folder.toFile(), vault, new PrintStream(out, true));
        server.start();
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
    }

    /** Runs the actions and returns what they printed. */
    String act(String... lines) {
        // Cleared first so the result holds only what these lines printed.
        out.reset();
        for (String line : lines) server.act(line);
        return out.toString();
    }

    AxoBH plugin() {
        return AxoBH.getInstance();
    }

    Arena arena() {
        return plugin().getArenaManager().getArena("a");
    }

    Player player(String name) {
        return server.getServer().getPlayerExact(name);
    }

    String name(UUID uuid) {
        // Bukkit.getPlayer gives null for a player who is not online, so this then throws a
        // NullPointerException.
        return Bukkit.getPlayer(uuid).getName();
    }

    /** Arena "a", set up by an op, with short timings; the players join the server, not the arena. */
    void setUpArena(String... players) throws Exception {
        // Reads the vault field, so a test sets it before calling this or startGame.
        start(vault);
        // Set after start, once the plugin exists. startGame's wait 6 outlasts the 2 + 2 seconds
        // of lobby countdown and seeker delay.
        plugin().getConfig().set("settings.lobby-countdown-seconds", 2);
        plugin().getConfig().set("settings.seeker-delay-seconds", 2);
        plugin().getConfig().set("settings.game-duration-seconds", 10);
        plugin().getConfig().set("settings.restart-delay-seconds", 2);
        // Each spot is taken from where Admin stands, so every move comes before its set command.
        act("join Admin op", "Admin /axobh create a", "Admin move 10 64 10", "Admin /axobh setlobby a",
                "Admin move 20 64 20", "Admin /axobh sethiderspawn a", "Admin move 30 64 30",
                "Admin /axobh setseekerspawn a", "Admin move 40 64 40", "Admin /axobh setseekerwait a");
        // Joining the server only; startGame joins the arena afterwards.
        for (String player : players) act("join " + player);
    }

    /** The players join arena "a" and play until the seekers are released. */
    void startGame(String... players) throws Exception {
        setUpArena(players);
        for (String player : players) act(player + " /axobh join a");
        act("wait 6");
    }

    String seeker() {
        // Takes any one seeker and throws NoSuchElementException when there is none.
        return name(arena().getSeekers().iterator().next());
    }

    String hider(int index) {
        // Sorted by name so an index picks the same hider whatever the set's order; an index past
        // the last hider throws.
        return arena().getHiders().stream().map(this::name).sorted().toList().get(index);
    }
}
