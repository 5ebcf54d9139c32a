// Stand-in of the server internals (v1_16_R3) that Supplies reaches by reflection.
package net.minecraft.server.v1_16_R3;

public class IBlockData {
    private final Block block;

    public IBlockData(Block block) { this.block = block; }

    public Block getBlock() { return block; }
}
