// Stand-in of the server internals.
package net.minecraft.server.v1_16_R3;

public class IBlockData {
    private final Block block;

    public IBlockData(Block block) { this.block = block; }

    public Block getBlock() { return block; }
}
