package ml.karmaconfigs.supplies.shaded.karmapi.common.utils;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public interface FileUtilities {

    /**
     * Gets the server folder, the one that holds plugins/
     */
    static File getServerFolder() {
        return JavaPlugin.getProvidingPlugin(FileUtilities.class).getDataFolder().getParentFile().getParentFile();
    }
}
