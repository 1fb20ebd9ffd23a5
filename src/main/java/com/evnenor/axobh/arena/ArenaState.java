/*
 * Stages an arena's lifecycle moves through, from lobby wait to restart.
 */
package com.evnenor.axobh.arena;

public enum ArenaState {
    WAITING,
    STARTING,
    IN_GAME,
    RESTARTING
}
