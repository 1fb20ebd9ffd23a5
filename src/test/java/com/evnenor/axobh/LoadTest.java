/*
 * Checks that enabling writes the default config and arenas.yml and registers the command, and
 * that disabling leaves no scheduled task.
 */
package com.evnenor.axobh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class LoadTest extends StandInTest {

    @Test
    void enablesFromPluginYmlAndDisablesCleanly() throws Exception {
        start(false);
        Path data = folder.resolve("plugins/AxoBH");
        assertTrue(Files.readString(data.resolve("config.yml")).contains("lobby-countdown-seconds: 20"));
        assertTrue(Files.exists(data.resolve("arenas.yml")));
        assertNotNull(plugin().getCommand("axobh"));
        // DisguiseManager's per-tick timer is the only task while no game runs.
        assertEquals(1, server.getServer().getScheduler().getPendingTasks().size(), "the disguise task");

        server.stop();
        server = null;
        assertTrue(plugin().getServer().getScheduler().getPendingTasks().isEmpty());
    }
}
