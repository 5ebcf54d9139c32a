/*
 * Counts down on the server scheduler: actions are queued with addActionOnEnd, start schedules
 * second once a second, and second runs all actions when the count reaches zero, then restarts the
 * count or cancels its task.
 */
package ml.karmaconfigs.supplies.shaded.karmapi.common.timer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class AdvancedPluginTimer {
    private final List<Runnable> end_actions = new ArrayList<>();
    private final int seconds;
    private final boolean repeat;
    private int left;
    private BukkitTask task;

    public AdvancedPluginTimer(final int seconds, final boolean repeat) {
        this.seconds = seconds;
        this.repeat = repeat;
    }

    public final AdvancedPluginTimer addActionOnEnd(final Runnable action) {
        end_actions.add(action);
        return this;
    }

    /**
     * Count the seconds down on the server scheduler, run the end
     * actions, and count again while the timer repeats
     */
    public final void start() {
        Plugin plugin = JavaPlugin.getProvidingPlugin(AdvancedPluginTimer.class);
        left = seconds;
        // A delay and period of 20 ticks make one second each at the normal 20 ticks per second,
        // so the first tick comes a second after start.
        task = plugin.getServer().getScheduler().runTaskTimer(plugin, this::second, 20, 20);
    }

    private void second() {
        // With seconds 3 the actions run on the third tick; with 0 or less they run on the first
        // tick, and a repeating timer then runs them every second.
        if (--left <= 0) {
            end_actions.forEach(Runnable::run);
            if (repeat) {
                left = seconds;
            } else {
                task.cancel();
            }
        }
    }
}
