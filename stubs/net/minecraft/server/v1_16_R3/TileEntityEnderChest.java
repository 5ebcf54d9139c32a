// Stand-in of the server internals.
package net.minecraft.server.v1_16_R3;

public class TileEntityEnderChest {
    public IBlockData getBlock() { return new IBlockData(new Block("ender_chest")); }
}
