// Stand-in of the host server (CraftBukkit).
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.HashMap;
import java.util.UUID;
import net.minecraft.server.v1_16_R3.EntityPlayer;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A player that prints what it is told and the items it gets; an op has every permission */
public final class CraftPlayer implements Player {
    private final String name;
    private final boolean op;
    private Location location;

    public CraftPlayer(String name, Location location, boolean op) {
        this.name = name;
        this.location = location;
        this.op = op;
    }

    public EntityPlayer getHandle() { return new EntityPlayer(); }
    public void teleport(Location location) { this.location = location; }
    public Location getLocation() { return location; }
    /** The offline-mode UUID, the same at every start */
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()); }
    public String getName() { return name; }
    public boolean hasPermission(String permission) { return op; }
    public void sendMessage(String message) { System.out.println("[" + name + "] " + CraftServer.strip(message)); }

    public PlayerInventory getInventory() {
        return items -> {
            for (ItemStack item : items) {
                System.out.println(name + " gets " + item);
            }
            return new HashMap<>();
        };
    }
}
