/*
 * Keeps every arena in memory under its lower-case name, saves them to arenas.yml, and moves each
 * one through WAITING, STARTING, IN_GAME and RESTARTING using Bukkit timer tasks that fire once a
 * second. A join sends the player to the lobby, and once enough players are present a countdown
 * runs into startGame. startGame shuffles players, picks seekers, and starts one timer that counts
 * down the seeker release and then the game clock. Infection turns hiders into seekers. endGame
 * can be reached from the timer, from infection or from departures; it resets players and
 * schedules a restart that loops back to the countdown. Each task is stored on its Arena so that
 * cancelAllTasks can stop them all.
 */
package com.evnenor.axobh.arena;

import com.evnenor.axobh.AxoBH;
import com.evnenor.axobh.gui.BlockChoiceGui;
import com.evnenor.axobh.util.Loadouts;
import com.evnenor.axobh.util.MessageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.boss.BarColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Central manager for all arenas. Owns the joining/leaving flow, the
 * countdown, seeker release, game timer, infection, win detection and the
 * auto-restart loop.
 */
public class ArenaManager {

    /**
     * Outcomes of joinArena, in the order its checks run; only SUCCESS changes any state.
     */
    public enum JoinResult {
        SUCCESS, ALREADY_IN_ARENA, NOT_CONFIGURED, NOT_JOINABLE, ARENA_FULL
    }

    /**
     * Passed to endGame, which uses it only to choose the broadcast message key.
     */
    public enum EndReason {
        SEEKERS_WIN,
        HIDERS_WIN,
        NOT_ENOUGH_PLAYERS
    }

    private final AxoBH plugin;
    /**
     * Keys are lower-cased, so every lookup ignores case, while the Arena keeps its original name
     * for saving; insertion order decides which arena getArenaByPlayer and saveArenas visit first.
     */
    private final Map<String, Arena> arenas = new LinkedHashMap<>();

    private final File arenasFile;
    /**
     * Replaced as a whole on every load and save rather than edited in place.
     */
    private FileConfiguration arenasConfig;

    public ArenaManager(AxoBH plugin) {
        this.plugin = plugin;
        this.arenasFile = new File(plugin.getDataFolder(), "arenas.yml");
        // Loading happens at once, so arenas exist as soon as the manager is built.
        loadArenas();
    }

    // ====================================================================
    // Persistence
    // ====================================================================

    public void loadArenas() {
        // Clearing first makes a reload replace the in-memory set rather than merge into it.
        arenas.clear();
        // A missing file is created empty; if creation fails, the error is logged and loading goes
        // on with an empty configuration.
        if (!arenasFile.exists()) {
            try {
                plugin.getDataFolder().mkdirs();
                arenasFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().log(Level.SEVERE, "Could not create arenas.yml", e);
            }
        }
        arenasConfig = YamlConfiguration.loadConfiguration(arenasFile);
        ConfigurationSection root = arenasConfig.getConfigurationSection("arenas");
        // A new or empty file has no arenas section, which leaves the map empty.
        if (root == null) return;

        for (String name : root.getKeys(false)) {
            ConfigurationSection section = root.getConfigurationSection(name);
            // Keys under arenas that hold plain values instead of sections are skipped.
            if (section == null) continue;
            Arena arena = Arena.loadFrom(name, section);
            // If two YAML keys differ only by case, the later one overwrites the earlier one.
            arenas.put(name.toLowerCase(), arena);
        }
        plugin.getLogger().info("Loaded " + arenas.size() + " arena(s) from disk.");
    }

    public void saveArenas() {
        // The configuration is rebuilt from memory, so deleted arenas drop out and the whole file
        // is rewritten on each call.
        arenasConfig = new YamlConfiguration();
        ConfigurationSection root = arenasConfig.createSection("arenas");
        for (Arena arena : arenas.values()) {
            ConfigurationSection section = root.createSection(arena.getName());
            arena.saveTo(section);
        }
        try {
            arenasConfig.save(arenasFile);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save arenas.yml", e);
        }
    }

    // ====================================================================
    // Arena CRUD
    // ====================================================================

    public boolean createArena(String name) {
        // createArena("Arena") and createArena("arena") clash; a duplicate returns false and
        // changes nothing.
        String key = name.toLowerCase();
        if (arenas.containsKey(key)) return false;
        arenas.put(key, new Arena(name));
        saveArenas();
        return true;
    }

    public boolean deleteArena(String name) {
        Arena arena = arenas.get(name.toLowerCase());
        if (arena == null) return false;
        // Players leave while the arena is still in the map, since leaveArena finds it there.
        for (Player p : arena.getOnlinePlayers()) {
            leaveArena(p, false);
        }
        // After the players are gone, any countdown, game or restart task is stopped so that
        // nothing runs against the removed arena.
        arena.cancelAllTasks();
        arenas.remove(name.toLowerCase());
        saveArenas();
        return true;
    }

    public Arena getArena(String name) {
        return arenas.get(name.toLowerCase());
    }

    public Collection<Arena> getArenas() {
        return arenas.values();
    }

    /**
     * A linear scan that returns the first arena holding the UUID, or null; joinArena relies on it
     * to keep a player in at most one arena.
     */
    public Arena getArenaByPlayer(UUID uuid) {
        for (Arena arena : arenas.values()) {
            if (arena.isPlaying(uuid)) return arena;
        }
        return null;
    }

    /**
     * Each setter saves right away, so every setup change is written to disk.
     */
    public void setLobby(Arena arena, Location location) {
        arena.setLobbyLocation(location);
        saveArenas();
    }

    public void setHiderSpawn(Arena arena, Location location) {
        arena.setHiderSpawn(location);
        saveArenas();
    }

    public void setSeekerSpawn(Arena arena, Location location) {
        arena.setSeekerSpawn(location);
        saveArenas();
    }

    public void setSeekerWait(Arena arena, Location location) {
        arena.setSeekerWaitLocation(location);
        saveArenas();
    }

    // ====================================================================
    // Joining / leaving
    // ====================================================================

    public JoinResult joinArena(Player player, Arena arena) {
        if (getArenaByPlayer(player.getUniqueId()) != null) {
            return JoinResult.ALREADY_IN_ARENA;
        }
        if (!arena.isFullyConfigured()) {
            return JoinResult.NOT_CONFIGURED;
        }
        // WAITING and STARTING accept joins; a join during STARTING joins the countdown that is
        // already running.
        if (arena.getState() == ArenaState.IN_GAME || arena.getState() == ArenaState.RESTARTING) {
            return JoinResult.NOT_JOINABLE;
        }
        // The limit applies to all arenas and is read on each join, so config reloads take effect;
        // with the default of 16, the seventeenth player gets ARENA_FULL.
        int maxPlayers = plugin.getConfig().getInt("settings.max-players", 16);
        if (arena.getPlayerCount() >= maxPlayers) {
            return JoinResult.ARENA_FULL;
        }

        // The player is added before any setup, and their inventory is cleared, not stored.
        arena.addPlayer(player.getUniqueId());
        player.getInventory().clear();
        player.setGameMode(GameMode.ADVENTURE);
        player.teleport(arena.getLobbyLocation());
        // Heals to the player's max-health attribute value rather than a fixed number.
        player.setHealth(player.getAttribute(Attribute.MAX_HEALTH).getValue());
        player.setFoodLevel(20);

        Map<String, String> ph = MessageUtil.map("player", player.getName(),
                "count", String.valueOf(arena.getPlayerCount()));
        ph.put("max", String.valueOf(maxPlayers));
        broadcastToArena(arena, "messages.player-joined-broadcast", ph);

        // This join may be the one that reaches the minimum and moves the arena from WAITING to
        // STARTING.
        maybeStartCountdown(arena);
        return JoinResult.SUCCESS;
    }

    /**
     * Removes a player from their arena, dropping their disguise, boss bar
     * and taunt data, and ends or cancels the round if too few remain.
     */
    public boolean leaveArena(Player player, boolean teleportOut) {
        Arena arena = getArenaByPlayer(player.getUniqueId());
        if (arena == null) return false;

        // Roles and state are captured before removePlayer wipes them, since the win check after
        // removal needs them.
        boolean wasSeeker = arena.getSeekers().contains(player.getUniqueId());
        boolean wasHider = arena.getHiders().contains(player.getUniqueId());
        boolean wasInGame = arena.getState() == ArenaState.IN_GAME;

        plugin.getDisguiseManager().removeDisguise(player);
        arena.getTimerBossBar().removePlayer(player);
        arena.removePlayer(player.getUniqueId());
        plugin.getTauntManager().clearPlayerData(player.getUniqueId());

        // Send the player back to the main world spawn in survival mode.
        if (teleportOut) {
            // The first world in Bukkit's list, normally the server's default world.
            Location fallback = Bukkit.getWorlds().get(0).getSpawnLocation();
            player.teleport(fallback);
            player.setGameMode(GameMode.SURVIVAL);
            player.getInventory().clear();
        }

        Map<String, String> ph = MessageUtil.map("player", player.getName());
        // Sent after removal, so the leaving player does not receive it.
        broadcastToArena(arena, "messages.player-left-broadcast", ph);

        // In STARTING, dropping below the minimum cancels the countdown; in WAITING or RESTARTING
        // nothing more happens.
        if (arena.getState() == ArenaState.STARTING) {
            int min = plugin.getConfig().getInt("settings.min-players", 2);
            if (arena.getPlayerCount() < min) {
                cancelCountdown(arena);
            }
        } else if (wasInGame) {
            handleMidGameDeparture(arena, wasSeeker, wasHider);
        }
        return true;
    }

    private void handleMidGameDeparture(Arena arena, boolean wasSeeker, boolean wasHider) {
        // Fewer than two players ends the round whatever the roles: with three players, one
        // leaving lets play go on, and a second leaving ends it.
        if (arena.getPlayerCount() < 2) {
            endGame(arena, EndReason.NOT_ENOUGH_PLAYERS);
            return;
        }
        // Only the side the player left is checked for being empty.
        if (wasHider && !arena.anyHidersRemain()) {
            endGame(arena, EndReason.SEEKERS_WIN);
        } else if (wasSeeker && arena.getSeekers().isEmpty()) {
            endGame(arena, EndReason.HIDERS_WIN);
        }
    }

    // ====================================================================
    // Countdown + game start
    // ====================================================================

    private void maybeStartCountdown(Arena arena) {
        // Only a WAITING arena may start, which stops later joins during STARTING from creating a
        // second countdown task.
        if (arena.getState() != ArenaState.WAITING) return;
        int min = plugin.getConfig().getInt("settings.min-players", 2);
        if (arena.getPlayerCount() < min) return;

        arena.setState(ArenaState.STARTING);
        int seconds = plugin.getConfig().getInt("settings.lobby-countdown-seconds", 20);
        arena.setCountdownSecondsLeft(seconds);
        broadcastToArena(arena, "messages.countdown-start",
                MessageUtil.map("seconds", String.valueOf(seconds)));

        // Runs every 20 ticks starting at once; with 20 seconds it announces 20, 10, 5, 4, 3, 2
        // and 1, then starts the game on the run where the count is 0.
        arena.setCountdownTask(new BukkitRunnable() {
            @Override
            public void run() {
                int left = arena.getCountdownSecondsLeft();
                if (left <= 0) {
                    // The countdown stops itself before startGame installs the game timer.
                    cancel();
                    startGame(arena);
                    return;
                }
                if (left <= 5 || left % 10 == 0) {
                    broadcastToArena(arena, "messages.countdown-tick",
                            MessageUtil.map("seconds", String.valueOf(left)));
                }
                arena.setCountdownSecondsLeft(left - 1);
            }
        }.runTaskTimer(plugin, 0L, 20L));
    }

    private void cancelCountdown(Arena arena) {
        // This cancels every task stored on the arena, then returns it to WAITING so a new join
        // can start a fresh countdown.
        arena.cancelAllTasks();
        arena.setState(ArenaState.WAITING);
        broadcastToArena(arena, "messages.countdown-cancelled", Map.of());
    }

    private void startGame(Arena arena) {
        // Players may have gone offline during the countdown, so the minimum is checked again
        // using only online players.
        List<Player> online = new ArrayList<>(arena.getOnlinePlayers());
        if (online.size() < plugin.getConfig().getInt("settings.min-players", 2)) {
            cancelCountdown(arena);
            return;
        }
        arena.setState(ArenaState.IN_GAME);
        arena.setSeekersReleased(false);

        Collections.shuffle(online);
        // One seeker per eight players, at least one and never everyone: 2 players gives 1, 16
        // gives 2, 24 gives 3. The shuffle makes the first seekerCount entries random.
        int seekerCount = Math.max(1, online.size() / 8);
        seekerCount = Math.min(seekerCount, online.size() - 1);

        BlockChoiceGui blockChoiceGui = plugin.getBlockChoiceGui();

        for (int i = 0; i < online.size(); i++) {
            Player player = online.get(i);
            boolean isSeeker = i < seekerCount;

            player.setGameMode(GameMode.ADVENTURE);
            // Clears leftover potion effects before the role loadout is applied.
            player.getActivePotionEffects().forEach(effect -> player.removePotionEffect(effect.getType()));

            if (isSeeker) {
                arena.setSeeker(player.getUniqueId());
                // Seekers wait at a separate spot until releaseSeekers moves them.
                player.teleport(arena.getSeekerWaitLocation());
                Loadouts.applySeekerLoadout(player);
                MessageUtil.send(player, plugin.getConfig().getString("messages.prefix", ""),
                        plugin.getConfig().getString("messages.role-seeker", ""));
            } else {
                arena.setHider(player.getUniqueId());
                player.teleport(arena.getHiderSpawn());
                Loadouts.applyHiderLoadout(player);
                MessageUtil.send(player, plugin.getConfig().getString("messages.prefix", ""),
                        plugin.getConfig().getString("messages.role-hider", ""));
                blockChoiceGui.open(player);
            }

            // The shared timer bar is shown to every player and starts yellow and full.
            arena.getTimerBossBar().addPlayer(player);
            arena.getTimerBossBar().setColor(BarColor.YELLOW);
            arena.getTimerBossBar().setProgress(1.0);
        }

        broadcastToArena(arena, "messages.game-starting", Map.of());

        int seekerDelay = plugin.getConfig().getInt("settings.seeker-delay-seconds", 20);
        arena.setSeekerReleaseSecondsLeft(seekerDelay);
        // Read once and captured by the task, so config changes during a game do not affect it.
        int gameDuration = plugin.getConfig().getInt("settings.game-duration-seconds", 300);

        // A single task covers two phases: the seeker-release countdown first, then the game clock
        // once isSeekersReleased is true.
        arena.setGameTimerTask(new BukkitRunnable() {
            @Override
            public void run() {
                // Exits stale runs after endGame or a countdown cancel has changed the state.
                if (arena.getState() != ArenaState.IN_GAME) {
                    cancel();
                    return;
                }

                if (!arena.isSeekersReleased()) {
                    int left = arena.getSeekerReleaseSecondsLeft();
                    // On the release run the game clock is set and the method returns, so the game
                    // phase begins on the next second.
                    if (left <= 0) {
                        releaseSeekers(arena);
                        arena.setGameSecondsLeft(gameDuration);
                    } else {
                        arena.getTimerBossBar().setTitle(renderTitle("seeker-release-tick", left));
                        // Progress falls in proportion, e.g. 10 left of 20 gives 0.5; Math.max(1,
                        // ...) avoids dividing by zero when the delay is set to 0.
                        arena.getTimerBossBar().setProgress(clamp((double) left / Math.max(1, seekerDelay)));
                        if (left <= 5) {
                            broadcastToArena(arena, "messages.seeker-release-tick",
                                    MessageUtil.map("seconds", String.valueOf(left)));
                        }
                        arena.setSeekerReleaseSecondsLeft(left - 1);
                    }
                    return;
                }

                // Checked before the clock, so if no hiders remain the seekers win even on the
                // second the time runs out.
                if (!arena.anyHidersRemain()) {
                    cancel();
                    endGame(arena, EndReason.SEEKERS_WIN);
                    return;
                }

                int gLeft = arena.getGameSecondsLeft();
                // Hiders win when the clock reaches 0; with 300 seconds the bar shows 300 down to
                // 1 first.
                if (gLeft <= 0) {
                    cancel();
                    endGame(arena, EndReason.HIDERS_WIN);
                    return;
                }

                arena.getTimerBossBar().setTitle(renderTitle("time-remaining", gLeft));
                // The bar turns red for the last 30 seconds.
                arena.getTimerBossBar().setColor(gLeft <= 30 ? BarColor.RED : BarColor.GREEN);
                arena.getTimerBossBar().setProgress(clamp((double) gLeft / Math.max(1, gameDuration)));

                arena.setGameSecondsLeft(gLeft - 1);
            }
        }.runTaskTimer(plugin, 0L, 20L));
    }

    private void releaseSeekers(Arena arena) {
        arena.setSeekersReleased(true);
        for (UUID uuid : arena.getSeekers()) {
            // Seekers who are offline are skipped and stay wherever they were.
            Player seeker = Bukkit.getPlayer(uuid);
            if (seeker != null) {
                seeker.teleport(arena.getSeekerSpawn());
            }
        }
        broadcastToArena(arena, "messages.seekers-released", Map.of());
    }

    private String renderTitle(String messageKey, int seconds) {
        String raw = plugin.getConfig().getString("messages." + messageKey, "{seconds}");
        // Removes every <...> tag so that only plain text reaches the boss bar title; the default
        // "{seconds}" becomes just the number.
        String plain = raw.replaceAll("<[^>]*>", "");
        return plain.replace("{seconds}", String.valueOf(seconds));
    }

    private double clamp(double value) {
        // Keeps progress within 0 to 1, since Bukkit's BossBar.setProgress throws for values
        // outside that range.
        return Math.max(0.0, Math.min(1.0, value));
    }

    // ====================================================================
    // Infection
    // ====================================================================

    /**
     * Infects a hider: they lose their disguise and become a seeker, staying
     * invulnerable for a short grace period.
     */
    public void infect(Arena arena, Player hider) {
        // When Arena.infect returns false, nothing else happens: no loadout, message or win check.
        if (!arena.infect(hider.getUniqueId())) return;

        plugin.getDisguiseManager().removeDisguise(hider);
        Loadouts.applySeekerLoadout(hider);

        // Grace period of invulnerability for the newly infected player.
        int grace = plugin.getConfig().getInt("settings.infection-grace-seconds", 3);
        // Invulnerability lasts grace × 20 ticks, e.g. 3 seconds is 60 ticks.
        hider.setInvulnerable(true);
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (hider.isOnline()) hider.setInvulnerable(false);
        }, grace * 20L);

        broadcastToArena(arena, "messages.player-infected",
                MessageUtil.map("player", hider.getName()));
        MessageUtil.send(hider, plugin.getConfig().getString("messages.prefix", ""),
                plugin.getConfig().getString("messages.you-were-infected", ""));

        // Win condition check: Seekers win when the last hider is caught.
        if (!arena.anyHidersRemain()) {
            endGame(arena, EndReason.SEEKERS_WIN);
            return;
        }

        // Announce the last hider when only one remains.
        if (arena.getHiders().size() == 1 && plugin.getConfig().getBoolean("settings.announce-last-hider", true)) {
            // Exactly one hider is left, so the iterator's first element is that hider; if they
            // are offline, no announcement is sent.
            UUID lastId = arena.getHiders().iterator().next();
            Player last = Bukkit.getPlayer(lastId);
            if (last != null) {
                broadcastToArena(arena, "messages.last-hider",
                        MessageUtil.map("player", last.getName()));
            }
        }
    }

    // ====================================================================
    // End of game + auto-restart
    // ====================================================================

    public void endGame(Arena arena, EndReason reason) {
        // Stopping all tasks first keeps the game timer from firing again, and RESTARTING blocks
        // joins until finishRestart.
        arena.cancelAllTasks();
        arena.setState(ArenaState.RESTARTING);

        // An exhaustive switch over the enum, so a new EndReason fails to compile until it is
        // mapped here.
        String key = switch (reason) {
            case SEEKERS_WIN -> "messages.game-over-seekers-win";
            case HIDERS_WIN -> "messages.game-over-hiders-win";
            case NOT_ENOUGH_PLAYERS -> "messages.game-over-not-enough";
        };
        broadcastToArena(arena, key, Map.of());

        // Clean slate for everyone: no effects, no disguise, no invulnerability,
        // no items, back in the lobby in adventure mode.
        for (Player player : arena.getOnlinePlayers()) {
            player.getActivePotionEffects().forEach(effect -> player.removePotionEffect(effect.getType()));
            player.setInvulnerable(false);
            plugin.getDisguiseManager().removeDisguise(player);
            player.getInventory().clear();
            player.teleport(arena.getLobbyLocation());
            player.setGameMode(GameMode.ADVENTURE);
        }

        int restartDelay = plugin.getConfig().getInt("settings.restart-delay-seconds", 10);
        // With the default 10 seconds the restart announces 10, 3, 2 and 1, then calls
        // finishRestart on the run where the count is 0.
        arena.setRestartSecondsLeft(restartDelay);
        arena.setRestartTask(new BukkitRunnable() {
            @Override
            public void run() {
                int left = arena.getRestartSecondsLeft();
                if (left <= 0) {
                    cancel();
                    finishRestart(arena);
                    return;
                }
                if (left == restartDelay || left <= 3) {
                    broadcastToArena(arena, "messages.arena-restarting",
                            MessageUtil.map("seconds", String.valueOf(left)));
                }
                arena.setRestartSecondsLeft(left - 1);
            }
        }.runTaskTimer(plugin, 0L, 20L));
    }

    /**
     * The boss bar is removed only now, so players keep seeing it through the restart wait.
     */
    private void finishRestart(Arena arena) {
        for (Player player : arena.getOnlinePlayers()) {
            arena.getTimerBossBar().removePlayer(player);
        }
        arena.resetGameData();
        // If the reset leaves the arena in WAITING with enough players, a new countdown begins
        // automatically and the cycle repeats.
        maybeStartCountdown(arena);
    }

    /**
     * Stops every arena's tasks and removes its boss bar; players are not moved and nothing is
     * saved.
     */
    public void shutdownAll() {
        for (Arena arena : arenas.values()) {
            arena.cancelAllTasks();
            for (Player player : arena.getOnlinePlayers()) {
                arena.getTimerBossBar().removePlayer(player);
            }
        }
    }

    // ====================================================================
    // Broadcast
    // ====================================================================

    private void broadcastToArena(Arena arena, String messageKey, Map<String, String> placeholders) {
        // The prefix and message are read once per broadcast; a missing key yields an empty
        // string, which is still sent to each player.
        String prefix = plugin.getConfig().getString("messages.prefix", "");
        String raw = plugin.getConfig().getString(messageKey, "");
        for (Player player : arena.getOnlinePlayers()) {
            MessageUtil.send(player, prefix, raw, placeholders);
        }
    }
}
