/*
 * Tests the hiders' Taunts menu through console actions in a three-player game. Without Vault,
 * Meow plays its cat sound to the seeker and then waits out a 10-second cooldown. With Vault, it
 * must first be bought for 100, and the next click plays it.
 */
package com.evnenor.axobh;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TauntTest extends StandInTest {

    @Test
    void aTauntIsUsedThenWaitsOutItsCooldown() throws Exception {
        startGame("Bob", "Carol", "Dave");
        String hider = hider(0);
        String menu = act(hider + " use 5");
        assertTrue(menu.contains("opened \"Taunts\""));
        assertTrue(menu.contains("slot 0: Meow (STRING) | Sound like a lost cat. |  | Click to use!"));
        assertTrue(act(hider + " click 0").contains("[" + seeker() + "] hears sound entity.cat.ambient"));
        // Reopening and clicking at once falls inside the cooldown that the first use started.
        String again = act(hider + " use 5", hider + " click 0");
        assertTrue(again.contains("Cooldown: 10s"));
        assertTrue(again.contains("Meow is ready again in 10s."));
        assertTrue(act("wait 10", hider + " click 0").contains("hears sound entity.cat.ambient"));
    }

    @Test
    void withVaultATauntIsBoughtOnceThenUsed() throws Exception {
        vault = true;
        startGame("Bob", "Carol", "Dave");
        String hider = hider(0);
        assertTrue(act(hider + " use 5").contains("Price: 100 | Click to purchase!"));
        assertTrue(act(hider + " click 0").contains("You need 100 to buy Meow."));
        act(hider + " money 150");
        assertTrue(act(hider + " click 0").contains("You bought Meow for 100."));
        assertTrue(act(hider + " click 0").contains("hears sound entity.cat.ambient"));
        // At a balance of 0 the menu still lists Meow with a cooldown rather than a price, so the
        // purchase holds.
        assertTrue(act(hider + " money 0", hider + " use 5").contains("Meow (STRING) | Sound like a lost cat. |  | Cooldown"));
    }
}
