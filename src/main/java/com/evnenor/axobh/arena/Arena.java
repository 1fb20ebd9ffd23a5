/*
 * Holds one Block Hunt arena: four configured locations that saveTo and loadFrom persist, plus the
 * live state of a match. The live state is a membership set and role sets kept inside it, a boss
 * bar, four scheduled timer tasks and their second counters. Outside code drives the match by
 * storing tasks and counters through the setters. cancelAllTasks and resetGameData return
 * everything to WAITING for the next game. setSeeker, setHider, setSpectator and infect each
 * remove the UUID from the other role sets before adding it, so those sets stay disjoint when
 * changed only through these methods.
 */
package com.evnenor.axobh.arena;

import com.evnenor.axobh.util.LocationUtil;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Represents a single Block Hunt arena.
 *
 * <p>An arena holds configuration (lobby/spawn locations) as well as the live state of
 * a running match: the matchmaking state, the set of participants grouped by role, the
 * boss bar used for the timers, and all of the scheduled {@link BukkitTask}s that
 * drive the match timers.</p>
 *
 * <p>Task and boss-bar cleanup is done by {@link #cancelAllTasks()} and
 * {@link #resetGameData()}.</p>
 */
public class Arena {

    /**
     * Fixed for the arena's lifetime; it is also the title of the boss bar created in the
     * constructor.
     */
    private final String name;

    // ---------------------------------------------------------------------
    // Configuration (persisted via saveTo / loadFrom)
    // ---------------------------------------------------------------------
    private Location lobbyLocation;
    private Location hiderSpawn;
    private Location seekerSpawn;
    private Location seekerWaitLocation;

    /** World name taken from the lobby location. */
    private String worldName;

    // ---------------------------------------------------------------------
    // Live match state
    // ---------------------------------------------------------------------
    private ArenaState state = ArenaState.WAITING;

    /**
     * Every participant, whatever their role. The role sets below are filled separately and are
     * not added here. These are concurrent key sets, so iterating them while another thread
     * changes them does not throw ConcurrentModificationException.
     */
    private final Set<UUID> players = ConcurrentHashMap.newKeySet();
    private final Set<UUID> seekers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> hiders = ConcurrentHashMap.newKeySet();
    private final Set<UUID> spectators = ConcurrentHashMap.newKeySet();
    /**
     * Cleared for a UUID by setSpectator, infect, removePlayer and resetGameData, but not by
     * setSeeker or setHider.
     */
    private final Set<UUID> lockedPlayers = ConcurrentHashMap.newKeySet();

    // ---------------------------------------------------------------------
    // Timer infrastructure
    // ---------------------------------------------------------------------
    private BossBar timerBossBar;
    private BukkitTask countdownTask;
    private BukkitTask seekerReleaseTask;
    private BukkitTask gameTimerTask;
    private BukkitTask restartTask;

    private int countdownSecondsLeft;
    private int seekerReleaseSecondsLeft;
    private int gameSecondsLeft;
    private int restartSecondsLeft;

    /**
     * Only changed through setSeekersReleased and resetGameData.
     */
    private boolean seekersReleased = false;

    public Arena(String name) {
        this.name = name;
        // One bar per arena, created with no viewers; resetGameData later removes all viewers from
        // it.
        this.timerBossBar = Bukkit.createBossBar(name, BarColor.GREEN, BarStyle.SOLID);
    }

    // ---------------------------------------------------------------------
    // Configuration getters / setters
    // ---------------------------------------------------------------------

    public String getName() {
        return name;
    }

    public Location getLobbyLocation() {
        return lobbyLocation;
    }

    public void setLobbyLocation(Location lobbyLocation) {
        this.lobbyLocation = lobbyLocation;
        // A null location, or one without a world, leaves worldName at its previous value.
        if (lobbyLocation != null && lobbyLocation.getWorld() != null) {
            this.worldName = lobbyLocation.getWorld().getName();
        }
    }

    public Location getHiderSpawn() {
        return hiderSpawn;
    }

    public void setHiderSpawn(Location hiderSpawn) {
        this.hiderSpawn = hiderSpawn;
    }

    public Location getSeekerSpawn() {
        return seekerSpawn;
    }

    public void setSeekerSpawn(Location seekerSpawn) {
        this.seekerSpawn = seekerSpawn;
    }

    public Location getSeekerWaitLocation() {
        return seekerWaitLocation;
    }

    public void setSeekerWaitLocation(Location seekerWaitLocation) {
        this.seekerWaitLocation = seekerWaitLocation;
    }

    public String getWorldName() {
        return worldName;
    }

    /**
     * @return true when all four required locations have been configured.
     */
    public boolean isFullyConfigured() {
        // Checks only that the four fields are non-null; a location's world is not checked.
        return lobbyLocation != null
                && hiderSpawn != null
                && seekerSpawn != null
                && seekerWaitLocation != null;
    }

    // ---------------------------------------------------------------------
    // State getters / setters
    // ---------------------------------------------------------------------

    public ArenaState getState() {
        return state;
    }

    public void setState(ArenaState state) {
        this.state = state;
    }

    /**
     * These getters return the live sets, so callers that add or remove entries change the arena's
     * state directly.
     */
    public Set<UUID> getPlayers() {
        return players;
    }

    public Set<UUID> getSeekers() {
        return seekers;
    }

    public Set<UUID> getHiders() {
        return hiders;
    }

    public Set<UUID> getSpectators() {
        return spectators;
    }

    public Set<UUID> getLockedPlayers() {
        return lockedPlayers;
    }

    public int getPlayerCount() {
        return players.size();
    }

    public boolean isPlaying(UUID uuid) {
        return players.contains(uuid);
    }

    /**
     * Returns false when the UUID is already a member, so a double join can be detected.
     */
    public boolean addPlayer(UUID uuid) {
        return players.add(uuid);
    }

    /**
     * Removes the UUID from every set; an unknown UUID leaves all of them unchanged.
     */
    public void removePlayer(UUID uuid) {
        players.remove(uuid);
        seekers.remove(uuid);
        hiders.remove(uuid);
        spectators.remove(uuid);
        lockedPlayers.remove(uuid);
    }

    /**
     * Checked in the order seeker, hider, spectator. NONE covers both members with no role yet and
     * UUIDs not in the arena at all.
     */
    public PlayerRole getRole(UUID uuid) {
        if (seekers.contains(uuid)) {
            return PlayerRole.SEEKER;
        }
        if (hiders.contains(uuid)) {
            return PlayerRole.HIDER;
        }
        if (spectators.contains(uuid)) {
            return PlayerRole.SPECTATOR;
        }
        return PlayerRole.NONE;
    }

    /**
     * Does not add the UUID to players, so callers must have added it already.
     */
    public void setSeeker(UUID uuid) {
        hiders.remove(uuid);
        spectators.remove(uuid);
        seekers.add(uuid);
    }

    public void setHider(UUID uuid) {
        seekers.remove(uuid);
        spectators.remove(uuid);
        hiders.add(uuid);
    }

    /**
     * Unlike setSeeker and setHider, this also drops the UUID from lockedPlayers.
     */
    public void setSpectator(UUID uuid) {
        seekers.remove(uuid);
        hiders.remove(uuid);
        lockedPlayers.remove(uuid);
        spectators.add(uuid);
    }

    /**
     * Infects the given hider, converting them into a seeker.
     *
     * @return true if the player was a hider and has been converted.
     */
    public boolean infect(UUID hiderUuid) {
        // Only hiders convert. A seeker, spectator or non-member returns false and no set is
        // changed.
        if (!hiders.contains(hiderUuid)) {
            return false;
        }
        hiders.remove(hiderUuid);
        lockedPlayers.remove(hiderUuid);
        seekers.add(hiderUuid);
        return true;
    }

    public boolean anyHidersRemain() {
        return !hiders.isEmpty();
    }

    /**
     * @return the live Bukkit {@link Player} objects for everyone currently in the arena.
     */
    public Set<Player> getOnlinePlayers() {
        // Insertion order follows iteration of the players set. UUIDs with no online player are
        // skipped here but stay in players.
        Set<Player> online = new LinkedHashSet<>();
        for (UUID uuid : players) {
            Player player = Bukkit.getPlayer(uuid);
            if (player != null && player.isOnline()) {
                online.add(player);
            }
        }
        return online;
    }

    public BossBar getTimerBossBar() {
        return timerBossBar;
    }

    // ---------------------------------------------------------------------
    // Task accessors
    // ---------------------------------------------------------------------

    public BukkitTask getCountdownTask() {
        return countdownTask;
    }

    /**
     * Stores the handle only; a task stored before is not cancelled here, and cancelAllTasks
     * reaches only the handles held at that moment.
     */
    public void setCountdownTask(BukkitTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    public BukkitTask getSeekerReleaseTask() {
        return seekerReleaseTask;
    }

    public void setSeekerReleaseTask(BukkitTask seekerReleaseTask) {
        this.seekerReleaseTask = seekerReleaseTask;
    }

    public BukkitTask getGameTimerTask() {
        return gameTimerTask;
    }

    public void setGameTimerTask(BukkitTask gameTimerTask) {
        this.gameTimerTask = gameTimerTask;
    }

    public BukkitTask getRestartTask() {
        return restartTask;
    }

    public void setRestartTask(BukkitTask restartTask) {
        this.restartTask = restartTask;
    }

    public int getCountdownSecondsLeft() {
        return countdownSecondsLeft;
    }

    public void setCountdownSecondsLeft(int countdownSecondsLeft) {
        this.countdownSecondsLeft = countdownSecondsLeft;
    }

    public int getSeekerReleaseSecondsLeft() {
        return seekerReleaseSecondsLeft;
    }

    public void setSeekerReleaseSecondsLeft(int seekerReleaseSecondsLeft) {
        this.seekerReleaseSecondsLeft = seekerReleaseSecondsLeft;
    }

    public int getGameSecondsLeft() {
        return gameSecondsLeft;
    }

    public void setGameSecondsLeft(int gameSecondsLeft) {
        this.gameSecondsLeft = gameSecondsLeft;
    }

    public int getRestartSecondsLeft() {
        return restartSecondsLeft;
    }

    public void setRestartSecondsLeft(int restartSecondsLeft) {
        this.restartSecondsLeft = restartSecondsLeft;
    }

    public boolean isSeekersReleased() {
        return seekersReleased;
    }

    public void setSeekersReleased(boolean seekersReleased) {
        this.seekersReleased = seekersReleased;
    }

    // ---------------------------------------------------------------------
    // Cleanup
    // ---------------------------------------------------------------------

    /**
     * Cancels every scheduled task owned by this arena. Safe to call repeatedly.
     */
    public void cancelAllTasks() {
        cancelIfActive(countdownTask);
        cancelIfActive(seekerReleaseTask);
        cancelIfActive(gameTimerTask);
        cancelIfActive(restartTask);
        // After cancelling, the fields are nulled, so the getters report null, not a cancelled
        // task.
        countdownTask = null;
        seekerReleaseTask = null;
        gameTimerTask = null;
        restartTask = null;
    }

    private void cancelIfActive(BukkitTask task) {
        // Null and already-cancelled handles are skipped, so an unset timer needs no special case.
        if (task != null && !task.isCancelled()) {
            task.cancel();
        }
    }

    /**
     * Fully resets the live match state so the arena can host a fresh game. This
     * cancels all tasks, clears every role set, and removes the boss bar viewers.
     */
    public void resetGameData() {
        cancelAllTasks();

        // The players set is left as it is, so members stay in the arena and only their roles,
        // locks and timers are reset.
        seekers.clear();
        hiders.clear();
        spectators.clear();
        lockedPlayers.clear();
        seekersReleased = false;
        countdownSecondsLeft = 0;
        seekerReleaseSecondsLeft = 0;
        gameSecondsLeft = 0;
        restartSecondsLeft = 0;

        // Loops over every online player, not just participants, so a viewer who is no longer in
        // players is removed as well.
        for (Player player : Bukkit.getOnlinePlayers()) {
            timerBossBar.removePlayer(player);
        }

        // Set last, after tasks are cancelled and counters zeroed.
        state = ArenaState.WAITING;
    }

    // ---------------------------------------------------------------------
    // Persistence
    // ---------------------------------------------------------------------

    public void saveTo(ConfigurationSection section) {
        // The four key names must match those read in loadFrom, or a saved location will not load
        // back.
        LocationUtil.save(section, "lobby", lobbyLocation);
        LocationUtil.save(section, "hider-spawn", hiderSpawn);
        LocationUtil.save(section, "seeker-spawn", seekerSpawn);
        LocationUtil.save(section, "seeker-wait", seekerWaitLocation);
    }

    /**
     * The name comes from the caller and is not read from the section; the new arena starts in
     * WAITING with empty sets.
     */
    public static Arena loadFrom(String name, ConfigurationSection section) {
        Arena arena = new Arena(name);
        // Going through setLobbyLocation also derives worldName from the loaded location's world.
        arena.setLobbyLocation(LocationUtil.load(section, "lobby"));
        arena.setHiderSpawn(LocationUtil.load(section, "hider-spawn"));
        arena.setSeekerSpawn(LocationUtil.load(section, "seeker-spawn"));
        arena.setSeekerWaitLocation(LocationUtil.load(section, "seeker-wait"));
        return arena;
    }
}
