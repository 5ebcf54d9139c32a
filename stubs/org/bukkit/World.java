// Stand-in of the Bukkit API.
package org.bukkit;

import java.util.Collection;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface World {
    String getName();
    Block getBlockAt(int x, int y, int z);
    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);
    void playSound(Location location, Sound sound, float volume, float pitch);
}
