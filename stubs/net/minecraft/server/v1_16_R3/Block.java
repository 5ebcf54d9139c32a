// Stand-in of the server internals.
package net.minecraft.server.v1_16_R3;

public class Block {
    private final String name;

    public Block(String name) { this.name = name; }

    public String toString() { return name; }
}
