// Stand-in of the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * No getFrom or cancelling here, unlike Bukkit.
 */
public class PlayerMoveEvent extends Event {
    private final Player player;
    private final Location to;

    public PlayerMoveEvent(Player player, Location to) {
        this.player = player;
        this.to = to;
    }

    public final Player getPlayer() { return player; }

    public Location getTo() { return to; }
}
