package ml.karmaconfigs.supplies;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.junit.jupiter.api.io.TempDir;

abstract class ServerTest {
    /**
     * UUID of the default supply that the first start installs.
     */
    static final String SUPPLY = "0c06f624-05b4-3de5-b647-f96eb0eece90";
    static final String CRATE = "cmd Steve supplies crate " + SUPPLY;
    /** Steve makes crate 1 at 0 64 0 and crate 2 at 2 64 0 */
    static final String[] TWO_CRATES = {"join Steve 0 64 0 op", CRATE, "move Steve 2 64 0", CRATE};

    @TempDir
    File folder;
    CraftServer server;

    void start(final String... plugins) throws Exception {
        server = new CraftServer(folder, plugins);
        server.start();
    }

    /** Runs console lines and gives what they print */
    String run(final String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped so that everything the server and plug-in print during these lines
        // lands in the buffer.
        System.setOut(new PrintStream(printed, true));
        try {
            for (String line : lines) {
                server.run(line);
            }
        } finally {
            // Restoring System.out in finally keeps later output on the real stdout even when a
            // line throws.
            System.setOut(out);
        }
        return printed.toString();
    }

    Block block(final int x, final int y, final int z) {
        return server.getWorld("world").getBlockAt(x, y, z);
    }
}
