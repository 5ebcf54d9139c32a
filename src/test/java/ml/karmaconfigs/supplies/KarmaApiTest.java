/*
 * Checks the shaded KarmaAPI pieces the plug-in relies on: KarmaFile list and int reads, FileCopy
 * merging bundled defaults into an existing file, VersionChecker reading a version file by URI,
 * and AdvancedPluginTimer ending on the CraftServer stub's ticks.
 */
package ml.karmaconfigs.supplies;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import ml.karmaconfigs.supplies.shaded.karmapi.common.VersionChecker;
import ml.karmaconfigs.supplies.shaded.karmapi.common.karmafile.KarmaFile;
import ml.karmaconfigs.supplies.shaded.karmapi.common.karmafile.karmayaml.FileCopy;
import ml.karmaconfigs.supplies.shaded.karmapi.common.timer.AdvancedPluginTimer;

import org.junit.jupiter.api.Test;

class KarmaApiTest extends ServerTest {

    @Test
    void brotherListsReadBackAsIntegersAndAsText() {
        KarmaFile file = new KarmaFile(new File(folder, "a.crate"));
        file.setBroadcastOptions(false, false);
        file.set("Brothers", Arrays.asList(2, 3));
        assertEquals(Arrays.asList(2, 3), file.getList("Brothers", new Object[0]));
        assertEquals(Arrays.asList("2", "3"), file.getStringList("Brothers", new String[0]));
        // A one-item text list ["3"] reads back through getList as [3], an integer.
        file.set("Brothers", Collections.singletonList("3"));
        assertEquals(Collections.singletonList(3), file.getList("Brothers", new Object[0]));
        // An absent key gives the default, here -1.
        assertEquals(-1, file.getInt("Main", -1));
    }

    @Test
    void fileCopyAddsMissingKeysAndKeepsTheUserValues() throws Exception {
        start();
        File file = new File(folder, "mine.yml");
        Files.write(file.toPath(), Collections.singletonList("DropInterval: 5"));
        // Copying config.yml and then messages.yml into a file that already holds DropInterval: 5
        // keeps the 5 and adds the Prefix from messages.yml.
        new FileCopy(Supplies.plugin, "config.yml").copy(file);
        new FileCopy(Supplies.plugin, "messages.yml").copy(file);
        assertEquals(5, new KarmaFile(file).getInt("DropInterval", 0));
        assertEquals("&8[&bSupplies&8] ", new KarmaFile(file).getString("Prefix", ""));
    }

    @Test
    void versionCheckerReadsTheLatestVersion() throws Exception {
        File latest = new File(folder, "latest.txt");
        // The version file's lines are the latest version, the download URL and notes; 1.0.0 is
        // older than 2.0.0, so it needs an update, while 2.0.0 does not.
        Files.write(latest.toPath(), Arrays.asList("2.0.0", "https://example.org/Supplies.jar", "Fixes"));
        VersionChecker checker = new VersionChecker(latest.toURI().toString());
        assertTrue(checker.needsUpdate("1.0.0"));
        assertEquals("https://example.org/Supplies.jar", checker.getUpdateURL());
        assertFalse(checker.needsUpdate("2.0.0"));
        // A URI with no file behind it gives no update rather than an error.
        assertFalse(new VersionChecker(new File(folder, "none").toURI().toString()).needsUpdate("1.0.0"));
    }

    @Test
    void timerRunsItsEndActionsAfterItsSecondsAndAgainWhenItRepeats() throws Exception {
        start();
        int[] ends = {0};
        // Two seconds are 40 ticks at 20 per second: nothing has ended by tick 39, the first end
        // comes at tick 40 and, as the timer repeats, the second comes at tick 80.
        new AdvancedPluginTimer(2, true).addActionOnEnd(() -> ends[0]++).start();
        run("tick 39");
        assertEquals(0, ends[0]);
        run("tick 1");
        assertEquals(1, ends[0]);
        run("tick 40");
        assertEquals(2, ends[0]);
    }
}
