// Stand-in of the Bukkit API, which the host supplies.
package org.bukkit.event;

public interface Listener {
}
