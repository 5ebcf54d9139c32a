package ml.karmaconfigs.supplies;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The constants shared by the plugin classes
 */
public interface Supplies {

    Main plugin = JavaPlugin.getPlugin(Main.class);
    String name = plugin.getDescription().getName();
    String version = plugin.getDescription().getVersion();
    /**
     * The update check address, which the system property supplies.updateURL
     * can point at a file or at this machine
     */
    String updateURL = System.getProperty("supplies.updateURL", "https://karmaconfigs.ml/updates/Supplies/latest.txt");
    String supplies_updates = "supplies.updates";
}
