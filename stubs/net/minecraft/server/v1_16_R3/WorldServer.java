// Stand-in of the server internals.
package net.minecraft.server.v1_16_R3;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;

public class WorldServer {
    private final CraftWorld world;

    public WorldServer(CraftWorld world) { this.world = world; }

    /** An ender chest's tile entity where the block is one, else null */
    public TileEntityEnderChest getTileEntity(BlockPosition position) {
        return world.getBlockAt(position.x, position.y, position.z).getType() == Material.ENDER_CHEST ? new TileEntityEnderChest() : null;
    }

    public void playBlockAction(BlockPosition position, Block block, int action, int data) {
        System.out.println("Block action " + action + " " + data + " of " + block + " at " + position);
    }
}
