/*
 * Tests disguises in a running game: choosing, locking, unlocking, and losing them on infection
 * and on plugin disable. It also checks the menu guards against empty clicks and non-hiders.
 */
package com.evnenor.axobh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class DisguiseTest extends StandInTest {

    @Test
    void hidersDisguiseLockAndLoseTheDisguiseOnInfection() throws Exception {
        startGame("Bob", "Carol", "Dave");
        String first = hider(0);
        String second = hider(1);
        // The clicked slot picks the block: slot 1 gives BOOKSHELF and slot 3 gives PUMPKIN.
        assertTrue(act(first + " click 1").contains("spawned block display BOOKSHELF"));
        assertTrue(act(second + " click 3").contains("spawned block display PUMPKIN"));
        assertTrue(player(first).hasPotionEffect(PotionEffectType.INVISIBILITY));

        // Three seconds of standing still reach the lock time and lock the first hider.
        assertTrue(act("wait 3").contains("[" + first + "] [AxoBH] You stood still and are locked in place."));
        assertTrue(arena().getLockedPlayers().contains(player(first).getUniqueId()));
        // A move inside the same block keeps the lock, since only a change of block coordinates
        // counts; moving to block x 25 is a new block and unlocks.
        act(first + " move 20.2 64 20.9");
        assertTrue(arena().getLockedPlayers().contains(player(first).getUniqueId()), "same block");
        assertTrue(act(first + " move 25 64 20").contains("You moved and are no longer locked."));
        assertFalse(arena().getLockedPlayers().contains(player(first).getUniqueId()));

        String hit = act(seeker() + " hit " + first);
        assertTrue(hit.contains("removed block display BOOKSHELF"));
        assertFalse(player(first).hasPotionEffect(PotionEffectType.INVISIBILITY));

        // Stopping the server disables the plugin, which clears the second hider's disguise too.
        server.stop();
        assertFalse(player(second).hasPotionEffect(PotionEffectType.INVISIBILITY), "disabling removes disguises");
        server = null;
    }

    @Test
    void menuClicksTakeNothingAndNeedAHider() throws Exception {
        startGame("Bob", "Carol", "Dave");
        String hider = hider(0);
        // Slot 8 is empty: the click is cancelled, the menu stays open and nothing reaches the
        // player's inventory.
        String empty = act(hider + " click 8");
        assertTrue(empty.contains("click cancelled"));
        assertTrue(player(hider).openedInventory() != null, "menu still open");
        assertTrue(player(hider).getInventory().getItem(0) == null);

        // Opening the menu for the seeker directly shows that the role check stops the disguise.
        plugin().getBlockChoiceGui().open(player(seeker()));
        assertFalse(act(seeker() + " click 0").contains("spawned"));
    }
}
