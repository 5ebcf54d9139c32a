// Stand-in of the server internals.
package net.minecraft.server.v1_16_R3;

public class EntityPlayer {
}
