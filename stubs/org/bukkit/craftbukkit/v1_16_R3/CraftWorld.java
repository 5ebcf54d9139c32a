// Stand-in of the host server (CraftBukkit).
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.*;
import net.minecraft.server.v1_16_R3.WorldServer;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.block.CraftBlock;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/** A world of blocks by position; the blocks that are not air are saved in its folder */
public final class CraftWorld implements World {
    private final Map<String, CraftBlock> blocks = new HashMap<>();
    private final String name;
    private final File file;

    public CraftWorld(String name, File folder) throws IOException {
        this.name = name;
        file = new File(folder, "blocks.txt");
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath())) {
                String[] data = line.split(" ");
                getBlockAt(Integer.parseInt(data[0]), Integer.parseInt(data[1]), Integer.parseInt(data[2])).setType(Material.valueOf(data[3]));
            }
        }
    }

    public void save() throws IOException {
        List<String> lines = new ArrayList<>();
        blocks.forEach((position, block) -> {
            if (block.getType() != Material.AIR) {
                lines.add(position + " " + block.getType());
            }
        });
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), lines);
    }

    /**
     * Builds a new WorldServer on each call, whereas the real CraftWorld returns the one server
     * world it wraps.
     */
    public WorldServer getHandle() { return new WorldServer(this); }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, position -> new CraftBlock(this, x, y, z));
    }

    /**
     * Only online players are checked, by location alone, while Bukkit returns every kind of
     * entity in the box.
     */
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> entities = new ArrayList<>();
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            Location at = player.getLocation();
            if (at.getWorld() == this && Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
                entities.add(player);
            }
        }
        return entities;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("Sound " + sound + " at " + location.getX() + " " + location.getY() + " " + location.getZ());
    }
}
