// Stand-in of the server internals (v1_16_R3) that Supplies reaches by reflection.
package net.minecraft.server.v1_16_R3;

public class EntityPlayer {
}
