// Stand-in of the Bukkit API.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import org.bukkit.Server;

/**
 * Bukkit's Plugin declares more.
 */
public interface Plugin {
    Server getServer();
    File getDataFolder();
    String getName();
    InputStream getResource(String filename);
}
