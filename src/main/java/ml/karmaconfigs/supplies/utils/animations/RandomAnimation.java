package ml.karmaconfigs.supplies.utils.animations;

import ml.karmaconfigs.supplies.Supplies;
import ml.karmaconfigs.supplies.shaded.karmapi.common.timer.AdvancedPluginTimer;
import ml.karmaconfigs.supplies.utils.files.Configuration;

public final class RandomAnimation implements Supplies {

    private final static Configuration configuration = new Configuration();
    /**
     * Static, so every instance reads and writes the same flag.
     */
    private static boolean canDrop = false;

    /**
     * Start the service
     */
    public final void startService() {
        AdvancedPluginTimer timer = new AdvancedPluginTimer(configuration.getDropInterval(), true);
        // The flag turns true only when the timer ends, and stays true until supplyDropped() sets
        // it back to false.
        timer.addActionOnEnd(() -> canDrop = true).start();
    }

    /**
     * Marks the supply as dropped, so
     * we should wait to drop it again
     */
    public final void supplyDropped() {
        canDrop = false;
    }

    /**
     * Gets if we can drop a supply
     *
     * @return if we can drop a supply
     */
    public final boolean canDrop() {
        return canDrop;
    }
}
