package ml.karmaconfigs.supplies.utils.files;

import ml.karmaconfigs.supplies.Supplies;
import ml.karmaconfigs.supplies.shaded.karmapi.common.karmafile.KarmaFile;

public final class Configuration implements Supplies {

    /**
     * Gets the seconds between random supply drops, the DropInterval of config.yml
     */
    public final int getDropInterval() {
        return new KarmaFile(plugin, "config.yml", "").getInt("DropInterval", 600);
    }
}
