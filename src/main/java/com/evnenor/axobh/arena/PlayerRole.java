/*
 * Possible roles a player can hold while taking part.
 */
package com.evnenor.axobh.arena;

public enum PlayerRole {
    HIDER,
    SEEKER,
    SPECTATOR,
    NONE
}
