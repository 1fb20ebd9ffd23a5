/*
 * Plays whole matches through act scripts: the countdown, role items, the seekers' release,
 * infection, each win condition and the restart. It also covers how departures and grace time are
 * handled and which actions are blocked for arena players. The asserted times are short, such as a
 * two-second countdown and a ten-second game, so waits of a few seconds move the game between
 * phases.
 */
package com.evnenor.axobh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnenor.axobh.arena.ArenaState;

import org.bukkit.GameMode;
import org.junit.jupiter.api.Test;

class MatchTest extends StandInTest {

    @Test
    void seekersWinByInfectionAndTheArenaRestarts() throws Exception {
        setUpArena("Bob", "Carol", "Dave");
        act("Bob /axobh join a");
        // Two players are enough to start the countdown.
        assertTrue(act("Carol /axobh join a").contains("The game starts in 2 seconds."));
        String start = act("Dave /axobh join a", "wait 3");
        String seeker = seeker();
        assertTrue(start.contains("[" + seeker + "] given in slot 0: SEEKER SWORD (STONE_SWORD)"));
        assertTrue(start.contains("[" + hider(0) + "] given in slot 5: TAUNTS (FIREWORK_ROCKET)"));
        assertTrue(start.contains("[" + hider(1) + "] opened \"Choose Your Disguise\""));
        // Before the release the seeker waits at 40, 64, 40; the release then moves them to the
        // seeker spawn at 30, 64, 30.
        assertTrue(start.contains("[" + seeker + "] teleported to world 40.0 64.0 40.0"));
        assertTrue(start.contains("boss bar: Seekers are released in 2s (YELLOW)"));

        String release = act("wait 3");
        assertTrue(release.contains("[" + seeker + "] teleported to world 30.0 64.0 30.0"));
        assertTrue(release.contains("The seekers have been released!"));
        assertTrue(release.contains("boss bar: Time remaining: 10s (RED)"));

        String first = hider(0);
        String last = hider(1);
        // The infected hider becomes a seeker and can infect the last hider at once.
        String infected = act(seeker + " hit " + first);
        assertTrue(infected.contains(first + " was found and is now a seeker!"));
        assertTrue(infected.contains(last + " is the last hider!"));
        assertTrue(act(first + " hit " + last).contains("The seekers win: every hider was found!"));
        assertEquals(ArenaState.RESTARTING, arena().getState());
        // After the win, players are in adventure mode while the arena is RESTARTING.
        assertEquals(GameMode.ADVENTURE, player(last).getGameMode());

        // With all three players still joined, the restart leads straight into a new countdown
        // with the seekers cleared.
        String restart = act("wait 3");
        assertTrue(restart.contains("The arena restarts in 2s."));
        assertTrue(restart.contains("The game starts in 2 seconds."));
        assertEquals(ArenaState.STARTING, arena().getState());
        assertTrue(arena().getSeekers().isEmpty());
    }

    @Test
    void hidersWinWhenTheClockRunsOut() throws Exception {
        startGame("Bob", "Carol");
        // With two players there is one hider, and the ten seconds on the clock run out with that
        // hider unfound.
        assertTrue(act("wait 10").contains("The hiders win: they survived until the end!"));
    }

    @Test
    void departuresCancelTheCountdownOrEndTheGame() throws Exception {
        setUpArena("Bob", "Carol", "Dave");
        act("Bob /axobh join a", "Carol /axobh join a");
        // One player left is too few, so the countdown stops and the arena goes back to WAITING.
        assertTrue(act("Carol /axobh leave").contains("Not enough players; the countdown was cancelled."));
        assertEquals(ArenaState.WAITING, arena().getState());

        act("Carol /axobh join a", "Dave /axobh join a", "wait 3");
        // The lone seeker quitting ends the game as a hider win.
        assertTrue(act(seeker() + " quit").contains("The hiders win: they survived until the end!"));

        act("wait 5");
        assertEquals(ArenaState.IN_GAME, arena().getState());
        // A hider leaving a three-player game leaves too few players and ends the game.
        assertTrue(act(hider(0) + " /axobh leave").contains("The game ended: not enough players."));
    }

    @Test
    void onlyReleasedSeekersInfectAndTheInfectedGetGrace() throws Exception {
        setUpArena("Bob", "Carol", "Dave");
        act("Bob /axobh join a", "Carol /axobh join a", "Dave /axobh join a", "wait 3");
        String seeker = seeker();
        String hider = hider(0);
        // A hit before the release does not infect.
        act(seeker + " hit " + hider);
        assertTrue(arena().getHiders().contains(player(hider).getUniqueId()), "not released yet");

        act("wait 2", seeker + " hit " + hider);
        // The newly infected player is invulnerable for a grace time, which the three-second wait
        // outlasts.
        assertTrue(player(hider).isInvulnerable());
        assertTrue(act(seeker + " hit " + hider(0)).contains("The seekers win"));
        act("wait 3");
        assertFalse(player(hider).isInvulnerable());
    }

    @Test
    void arenaPlayersAreProtected() throws Exception {
        startGame("Bob", "Carol");
        // Eve joins the server but no arena, so the same actions pass for her.
        act("join Eve");
        for (String action : new String[] {"break", "place", "drop", "pickup", "swap", "hunger"}) {
            assertTrue(act("Bob " + action).contains("[Bob] " + action + " cancelled"));
            assertTrue(act("Eve " + action).contains("[Eve] " + action + " allowed"));
        }
        assertTrue(act("Bob damage FALL 30").contains("[Bob] damage cancelled"));
        // Lava damage of 30 leaves Bob at 1.0 health, and the next lava hit is cancelled.
        assertTrue(act("Bob damage LAVA 30").contains("[Bob] health 1.0"));
        assertTrue(act("Bob damage LAVA 30").contains("[Bob] damage cancelled"));
        // A hit from outside the arena on an arena player is cancelled, but a hit between two
        // players outside the arena lands.
        assertTrue(act("Eve hit Bob").contains("[Bob] damage cancelled"));
        act("join Frank");
        assertTrue(act("Eve hit Frank").contains("[Frank] health"));
    }
}
