// Stand-in of the host server (CraftBukkit).
package org.bukkit.craftbukkit.v1_16_R3.block;

import java.util.*;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public final class CraftBlock implements Block {
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;

    public CraftBlock(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public World getWorld() { return world; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public void setMetadata(String key, MetadataValue value) { metadata.put(key, Collections.singletonList(value)); }
    public boolean hasMetadata(String key) { return metadata.containsKey(key); }
    public List<MetadataValue> getMetadata(String key) { return metadata.getOrDefault(key, Collections.emptyList()); }
    /**
     * Drops the key's values for every plug-in, since the plugin argument is ignored; Bukkit
     * removes only that plugin's value.
     */
    public void removeMetadata(String key, Plugin plugin) { metadata.remove(key); }
}
