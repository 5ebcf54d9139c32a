// Stand-in of the Bukkit API.
package org.bukkit.block;

import java.util.List;
import org.bukkit.*;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public interface Block {
    int getX();
    int getY();
    int getZ();
    World getWorld();
    Location getLocation();
    Material getType();
    void setType(Material type);
    void setMetadata(String key, MetadataValue value);
    boolean hasMetadata(String key);
    List<MetadataValue> getMetadata(String key);
    void removeMetadata(String key, Plugin plugin);
}
