/*
 * Drives /axobh through scripted act strings, each an actor name followed by an action, and checks
 * the text act returns, where each message is tagged with its receiver. The cases cover saving
 * arenas across a restart, each refusal message, leaving and quitting, deleting a running arena
 * and tab completion.
 */
package com.evnenor.axobh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnenor.axobh.arena.ArenaState;

import org.junit.jupiter.api.Test;

class ArenaCommandTest extends StandInTest {

    @Test
    void setupIsSavedAndLoadedOnTheNextStart() throws Exception {
        setUpArena();
        // Stopping and starting again with the saved files shows that the arena, its seeker spawn
        // x of 30.0 and its full setup survive, while its players do not.
        server.stop();
        start(false);
        assertTrue(act("join Admin op", "Admin /axobh list").contains("a WAITING, 0 player(s)"));
        assertEquals(30.0, arena().getSeekerSpawn().getX());
        assertTrue(arena().isFullyConfigured());
    }

    @Test
    void refusesWhatASenderMayNotDo() throws Exception {
        setUpArena("Bob", "Carol");
        // Bob lacks axobh.admin, so create is refused before any name is read.
        assertTrue(act("Bob /axobh create b").contains("You do not have permission"));
        // The console passes the admin check but fails the player check that setlobby needs.
        assertTrue(act("console /axobh setlobby a").contains("Only players can do that."));
        assertTrue(act("Bob /axobh join nowhere").contains("There is no arena named nowhere."));
        // A fresh arena has no locations, so joining it reports that it is not set up.
        assertTrue(act("Admin /axobh create b", "Bob /axobh join b").contains("That arena is not set up yet."));
        // The player limit is read at join time. With it at 1, Bob fills the arena and Carol is
        // refused; raising it while the arena is IN_GAME gives the running-game refusal instead.
        plugin().getConfig().set("settings.max-players", 1);
        act("Bob /axobh join a");
        assertTrue(act("Bob /axobh join a").contains("You are already in an arena."));
        assertTrue(act("Carol /axobh join a").contains("That arena is full."));
        arena().setState(ArenaState.IN_GAME);
        plugin().getConfig().set("settings.max-players", 16);
        assertTrue(act("Carol /axobh join a").contains("A game is running in that arena"));
        assertTrue(act("Carol /axobh frobnicate").contains("Usage: /axobh"));
    }

    @Test
    void leavingAndQuittingLeaveTheArena() throws Exception {
        setUpArena("Bob", "Carol", "Dave");
        act("Bob /axobh join a", "Carol /axobh join a", "Dave /axobh join a");
        String left = act("Bob /axobh leave");
        assertTrue(left.contains("[Bob] [AxoBH] You left the arena."));
        assertTrue(left.contains("[Carol] [AxoBH] Bob left the arena."));
        assertTrue(left.contains("[Bob] teleported to world 0.5 64.0 0.5"));
        assertTrue(act("Bob /axobh leave").contains("You are not in an arena."));
        // Quitting takes the same leave path as the command, so Dave, the last player left, sees
        // the broadcast and one player remains.
        assertTrue(act("Carol quit").contains("[Dave] [AxoBH] Carol left the arena."));
        assertEquals(1, arena().getPlayerCount());
    }

    @Test
    void deletingARunningArenaTakesItsPlayersOut() throws Exception {
        startGame("Bob", "Carol", "Dave");
        String hider = hider(0);
        act(hider + " click 0");
        // Deleting the arena while a hider is disguised removes that hider's boss bar and block
        // display and clears every player's arena.
        String deleted = act("Admin /axobh delete a");
        assertTrue(deleted.contains("[" + hider + "] boss bar removed"));
        assertTrue(deleted.contains("removed block display OAK_PLANKS"));
        assertNull(arena());
        assertTrue(server.getServer().getOnlinePlayers().stream().allMatch(p -> plugin().getArenaManager()
                .getArenaByPlayer(p.getUniqueId()) == null));
    }

    @Test
    void completesSubcommandsBySenderAndArenaNames() throws Exception {
        setUpArena("Bob");
        // Bob sees only the player subcommands, and the typed prefix "set" narrows the admin list.
        // join completes arena names, while leave completes none.
        assertTrue(act("Bob tab axobh ").contains("[Bob] tab: [join, leave]"));
        assertTrue(act("Admin tab axobh set").contains("[setlobby, sethiderspawn, setseekerspawn, setseekerwait]"));
        assertTrue(act("Bob tab axobh join ").contains("[Bob] tab: [a]"));
        assertFalse(act("Bob tab axobh leave ").contains("[a]"));
    }
}
