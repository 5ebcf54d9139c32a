package ml.karmaconfigs.supplies.utils.files;

import java.io.File;
import java.util.List;
import java.util.UUID;

import ml.karmaconfigs.supplies.Supplies;
import ml.karmaconfigs.supplies.shaded.karmapi.common.karmafile.KarmaFile;
import ml.karmaconfigs.supplies.shaded.karmapi.common.utils.FileUtilities;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A supply is the file supplies/(UUID without dashes).supply, holding its UUID.
 * Its contents are a list of MATERIAL:amount in its inventory file
 */
public final class Supply implements Supplies {

    private final KarmaFile supplyFile;

    private Supply(final File file) {
        supplyFile = new KarmaFile(file);
    }

    public final UUID getUniqueId() {
        return UUID.fromString(supplyFile.getString("UUID", ""));
    }

    public final ItemStack[] getContents() {
        KarmaFile inventory = new KarmaFile(new File(FileUtilities.getServerFolder() + File.separator + "cache" + File.separator + "KarmaAPI" + File.separator + "inventories-Supplies", getUniqueId() + ".yml"));
        List<String> contents = inventory.getStringList("Contents", new String[0]);

        ItemStack[] items = new ItemStack[contents.size()];
        for (int i = 0; i < items.length; i++) {
            String[] data = contents.get(i).split(":");
            items[i] = new ItemStack(Material.valueOf(data[0]), Integer.parseInt(data[1]));
        }
        return items;
    }

    public interface external {

        /**
         * Gets a supply by its UUID, with or without dashes, or null where there is none
         */
        static Supply byUUID(final String uuid) {
            File file = new File(new File(plugin.getDataFolder(), "supplies"), uuid.replace("-", "") + ".supply");
            return file.isFile() ? new Supply(file) : null;
        }
    }
}
