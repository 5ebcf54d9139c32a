// Stand-in of the server internals (v1_16_R3) that Supplies reaches by reflection.
package net.minecraft.server.v1_16_R3;

public class BlockPosition {
    final int x, y, z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public String toString() { return x + " " + y + " " + z; }
}
