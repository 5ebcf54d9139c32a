/*
 * Checks that enabling the plug-in writes config.yml and messages.yml, binds the supplies command
 * to Commands and registers six listeners, and that 40 ticks with an op player print no exception.
 */
package ml.karmaconfigs.supplies;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

class ServerStartTest extends ServerTest {

    @Test
    void enablesWithItsFilesCommandAndListeners() throws Exception {
        start();
        assertTrue(new File(folder, "plugins/Supplies/config.yml").isFile());
        assertTrue(new File(folder, "plugins/Supplies/messages.yml").isFile());
        assertInstanceOf(Commands.class, JavaPlugin.getPlugin(Main.class).getCommand("supplies").getExecutor());
        assertEquals(6, server.listeners.size());
        assertFalse(run("join Steve 0 64 0 op", "tick 40").contains("Exception"));
        // Disabling at the end also runs onDisable.
        server.stop();
    }
}
