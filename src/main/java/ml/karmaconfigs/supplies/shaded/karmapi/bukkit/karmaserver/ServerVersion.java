package ml.karmaconfigs.supplies.shaded.karmapi.bukkit.karmaserver;

import org.bukkit.plugin.Plugin;

public final class ServerVersion {
    private final Plugin plugin;

    public ServerVersion(final Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Gets the utilities of the server version, read from
     * the package of the server class (such as v1_16_R3)
     */
    public final VersionUtils utils() {
        return new VersionUtils(plugin.getServer().getClass().getPackage().getName().split("\\.")[3]);
    }
}
