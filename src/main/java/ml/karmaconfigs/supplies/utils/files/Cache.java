/*
 * Keeps supply drops in two static maps, player drops and random drops, keyed by world;x;y;z of
 * the block and holding the supply UUID, so every new Cache() shares the same state. add also tags
 * the block with supplyBlock metadata for PlayerInteract, and forget removes a block from both
 * maps. The save methods write a map as a list into a file under the server cache folder, and the
 * load methods read it back through add, which tags the blocks again; loadCrates re-tags crate
 * blocks with their IDs.
 */
package ml.karmaconfigs.supplies.utils.files;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ml.karmaconfigs.supplies.Supplies;
import ml.karmaconfigs.supplies.shaded.karmapi.common.karmafile.KarmaFile;
import ml.karmaconfigs.supplies.shaded.karmapi.common.utils.FileUtilities;
import ml.karmaconfigs.supplies.utils.files.crates.Crate;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * The supply drops standing in the world, by "world;x;y;z" of
 * their block, saved under the server cache/supplies folder
 */
public final class Cache implements Supplies {

    private final static Map<String, String> player_supplies = new HashMap<>();
    private final static Map<String, String> random_supplies = new HashMap<>();

    /**
     * Keep a supply drop, random if the random timer dropped it, and mark its block
     */
    public final void add(final Block block, final Supply supply, final boolean random) {
        (random ? random_supplies : player_supplies).put(key(block), supply.getUniqueId().toString());
        // The tag holds the UUID with dashes, which byUUID strips again when the drop is looted.
        block.setMetadata("supplyBlock", new FixedMetadataValue(plugin, supply.getUniqueId().toString()));
    }

    public final void forget(final Block block) {
        player_supplies.remove(key(block));
        // The block is removed from both maps, so the caller needn't know which kind of drop it
        // was.
        random_supplies.remove(key(block));
    }

    public final void savePlayerSupplies() {
        save("player_supplies.ds", player_supplies);
    }

    public final void saveRandomSupplies() {
        save("random_supplies.ds", random_supplies);
    }

    public final void loadPlayerSupplies() {
        load("player_supplies.ds", player_supplies);
    }

    public final void loadRandomSupplies() {
        load("random_supplies.ds", random_supplies);
    }

    /**
     * Mark the block of each crate with its ID
     */
    public final void loadCrates() {
        for (Crate crate : Crate.manager.getCrates()) {
            crate.getLocation().getBlock().setMetadata("crateBlock", new FixedMetadataValue(plugin, crate.getId()));
        }
    }

    private static String key(final Block block) {
        // A block at 10, 64, -3 in a world named world gives world;10;64;-3.
        return block.getWorld().getName() + ";" + block.getX() + ";" + block.getY() + ";" + block.getZ();
    }

    private static KarmaFile file(final String name) {
        return new KarmaFile(new File(FileUtilities.getServerFolder() + File.separator + "cache" + File.separator + "supplies", name));
    }

    private void save(final String name, final Map<String, String> supplies) {
        List<String> entries = new ArrayList<>();
        // Each entry is the block key followed by ;UUID, stored as one list item under Supplies.
        supplies.forEach((block, supply) -> entries.add(block + ";" + supply));
        file(name).set("Supplies", entries);
    }

    private void load(final String name, final Map<String, String> supplies) {
        for (String entry : file(name).getStringList("Supplies", new String[0])) {
            // data[0] is the world, data[1] to data[3] are the coordinates and data[4] is the
            // UUID.
            String[] data = entry.split(";");
            World world = plugin.getServer().getWorld(data[0]);
            Supply supply = Supply.external.byUUID(data[4]);
            // Entries whose world isn't loaded or whose supply file is gone are skipped, so they
            // are left out of the next save.
            if (world != null && supply != null) {
                // Comparing the map itself tells which file is loading, so random drops go back to
                // the random map.
                add(world.getBlockAt(Integer.parseInt(data[1]), Integer.parseInt(data[2]), Integer.parseInt(data[3])), supply, supplies == random_supplies);
            }
        }
    }
}
