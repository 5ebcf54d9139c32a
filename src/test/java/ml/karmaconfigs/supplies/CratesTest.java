/*
 * Drives the plug-in through the CraftServer stub's console lines to check crate creation, brother
 * links, keys, openings, breaking, player drops, marking after a restart and command errors. Each
 * test starts a new server in its own temporary folder and replays lines with run. It then checks
 * the printed text, block metadata, or Crate objects read back by ID.
 */
package ml.karmaconfigs.supplies;

import static org.junit.jupiter.api.Assertions.*;

import ml.karmaconfigs.supplies.utils.files.crates.Crate;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class CratesTest extends ServerTest {

    @Test
    void crateCommandMakesANamedCrateOfTheSupply() throws Exception {
        start();
        // An op player at 0 64 0 makes the first crate in a new folder, which gets ID 1 and an
        // ender chest at that block.
        assertTrue(run("join Steve 0 64 0 op", CRATE + " &aGold Box").contains("Created crate #1"));
        assertEquals(Material.ENDER_CHEST, block(0, 64, 0).getType());
        assertEquals(1, block(0, 64, 0).getMetadata("crateBlock").get(0).asInt());
        // The &a colour code is stored in the crate name as -color-a.
        assertEquals("-color-aGold Box", new Crate(1).getName());
        assertEquals(SUPPLY, new Crate(1).getOwningSupply().getUniqueId().toString());
    }

    @Test
    void brotherCommandLinksAndUnlinksACrate() throws Exception {
        start();
        run(TWO_CRATES);
        run("cmd Steve supplies brother 1");
        // Steve stands at 2 64 0, so brother 1 makes crate 2 take crate 1 as its main; brother
        // with no ID unlinks it again.
        assertEquals(1, new Crate(2).getMain().getId());
        assertTrue(new Crate(1).isBrother(new Crate(2)));
        run("cmd Steve supplies brother");
        assertNull(new Crate(2).getMain());
        assertFalse(new Crate(1).isBrother(new Crate(2)));
    }

    @Test
    void keysAddUpForTheirOwnCrateOnTheHolograms() throws Exception {
        start("HolographicDisplays");
        run(TWO_CRATES);
        // Key arguments are player, crate ID and amount; 2 plus 3 gives the 5 keys shown for crate
        // 1, while crate 2 stays at 0.
        run("cmd console supplies key Steve 1 2", "cmd console supplies key Steve 1 3");
        // After three ticks each crate's hologram stands at the block centre and 3 blocks up, so
        // crate 1 at 0 64 0 shows at 0.5 67.0 0.5.
        String out = run("tick 3", "holograms");
        assertTrue(out.contains("0.5 67.0 0.5 seen by [Steve]: [Crate#1 crate,  , Right click to open!, You have 5 keys"));
        assertTrue(out.contains("2.5 67.0 0.5 seen by [Steve]: [Crate#2 crate,  , Right click to open!, You have 0 keys"));
    }

    @Test
    void aKeyOpensACrateOrItsBrotherOnce() throws Exception {
        start();
        run(TWO_CRATES);
        run("cmd Steve supplies brother 1", "cmd console supplies key Steve 2 1");
        // The one key on crate 2 is spent by the first opening; after that neither crate 2 nor its
        // main crate 1 opens.
        assertTrue(run("click Steve 2 64 0").contains("Steve gets ItemStack{"));
        assertTrue(run("click Steve 2 64 0").contains("You have no keys of this crate"));
        assertTrue(run("click Steve 0 64 0").contains("You have no keys of this crate"));
    }

    @Test
    void breakingACrateRemovesItOnTheNextHologramCycle() throws Exception {
        start("HolographicDisplays");
        // With holograms running, the break leaves the crate metadata in place; it goes only when
        // the hologram cycle, reached within 20 ticks, removes the crate.
        run("join Steve 0 64 0 op", CRATE, "tick 3", "break Steve 0 64 0");
        assertTrue(block(0, 64, 0).hasMetadata("crateBlock"));
        assertFalse(run("tick 20", "holograms").contains("at 0.5 67.0"));
        assertFalse(block(0, 64, 0).hasMetadata("crateBlock"));
        assertThrows(Exception.class, () -> new Crate(1));
    }

    @Test
    void breakingACrateWithoutHologramsRemovesItAtOnce() throws Exception {
        start();
        // Without HolographicDisplays the break removes the crate's block mark and its data at
        // once.
        run("join Steve 0 64 0 op", CRATE, "break Steve 0 64 0");
        assertFalse(block(0, 64, 0).hasMetadata("crateBlock"));
        assertThrows(Exception.class, () -> new Crate(1));
    }

    @Test
    void aPlayerDropIsLootedAndForgotten() throws Exception {
        start();
        run("join Steve 0 64 0 op", "cmd Steve supplies drop " + SUPPLY);
        // Clicking the dropped supply hands out its items, then turns the block to air and drops
        // its supplyBlock mark.
        assertTrue(run("click Steve 0 64 0").contains("Steve gets ItemStack{IRON_INGOT x 8}"));
        assertEquals(Material.AIR, block(0, 64, 0).getType());
        assertFalse(block(0, 64, 0).hasMetadata("supplyBlock"));
    }

    @Test
    void dropsAndCratesAreMarkedAgainAfterARestart() throws Exception {
        start();
        // Steve moves away before dropping, so the crate stays at 0 64 0 and the drop lands at 5
        // 64 5.
        run("join Steve 0 64 0 op", CRATE, "move Steve 5 64 5", "cmd Steve supplies drop " + SUPPLY);
        // Stopping saves the world, and the second start reuses the same folder; two ticks then
        // let the plug-in mark both blocks again.
        server.stop();
        start();
        run("tick 2");
        assertEquals(1, block(0, 64, 0).getMetadata("crateBlock").get(0).asInt());
        assertEquals(SUPPLY, block(5, 64, 5).getMetadata("supplyBlock").get(0).asString());
    }

    @Test
    void wrongCommandsAreToldWhatIsWrong() throws Exception {
        start();
        run("join Steve 0 64 0 op");
        // Each wrong use prints its own message: no subcommand, a drop from the console, an
        // unknown supply UUID, an unknown crate ID, a non-number ID, and brother where no crate
        // stands.
        assertTrue(run("cmd console supplies").contains("Use /supplies"));
        assertTrue(run("cmd console supplies drop " + SUPPLY).contains("Only a player"));
        assertTrue(run("cmd Steve supplies crate 123").contains("No supply has the UUID 123"));
        assertTrue(run("cmd Steve supplies key Steve 7 1").contains("No crate found with ID 7"));
        assertTrue(run("cmd Steve supplies key Steve x 1").contains("Missing or wrong argument"));
        assertTrue(run("cmd Steve supplies brother").contains("No crate found at"));
    }
}
