// Stand-in of the Bukkit API, which the host supplies.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
