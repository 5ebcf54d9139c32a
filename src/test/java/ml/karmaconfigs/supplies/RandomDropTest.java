/*
 * Checks that with a DropInterval of 1 a random supply falls near a moving player and can be
 * looted.
 */
package ml.karmaconfigs.supplies;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class RandomDropTest extends ServerTest {

    @Test
    void aRandomSupplyFallsNearAMovingPlayerAfterTheDropInterval() throws Exception {
        // Writing config.yml before start leaves DropInterval 1 in place of the default.
        File config = new File(folder, "plugins/Supplies/config.yml");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), Collections.singletonList("DropInterval: 1"));
        start();
        // Right after start, the join and the first move print nothing, so no drop comes early.
        assertEquals("", run("join Steve 0 64 0 op", "move Steve 1 64 0"));
        // After 20 ticks the next move prints where the supply fell, and those three coordinates
        // feed the click.
        Matcher fell = Pattern.compile("A supply fell at (\\S+ \\S+ \\S+)").matcher(run("tick 20", "move Steve 2 64 0"));
        assertTrue(fell.find());
        assertTrue(run("click Steve " + fell.group(1)).contains("Steve gets ItemStack{DIAMOND x 2}"));
    }
}
