// Stand-in of the server internals.
package net.minecraft.server.v1_16_R3;

public class BlockPosition {
    final int x, y, z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Prints a plain "x y z", unlike the server's labelled text.
     */
    public String toString() { return x + " " + y + " " + z; }
}
