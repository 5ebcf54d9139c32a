/*
 * Checks two start-up results: the default supply is installed on first start, and a crate's
 * hologram is shown separately to each of two players at the same height.
 */
package ml.karmaconfigs.supplies;

import static org.junit.jupiter.api.Assertions.*;

import ml.karmaconfigs.supplies.utils.files.Supply;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class MainUtilTest extends ServerTest {

    @Test
    void firstStartInstallsTheDefaultSupply() throws Exception {
        start();
        // The installed default supply's first stack is 2 diamonds.
        assertEquals(new ItemStack(Material.DIAMOND, 2), Supply.external.byUUID(SUPPLY).getContents()[0]);
    }

    @Test
    void hologramsOfTwoPlayersStandAtTheSameHeight() throws Exception {
        start("HolographicDisplays");
        String out = run("join Steve 0 64 0 op", "join Alex 0 64 0", CRATE, "tick 3", "holograms");
        assertTrue(out.contains("Hologram at 0.5 67.0 0.5 seen by [Steve]"));
        assertTrue(out.contains("Hologram at 0.5 67.0 0.5 seen by [Alex]"));
    }
}
