package ml.karmaconfigs.supplies.utils.files.crates;

import org.bukkit.Location;

/**
 * Thrown when no crate stands at a location or has an ID
 */
public final class CrateNotFoundException extends Exception {

    public CrateNotFoundException(final Location location) {
        super("No crate found at " + location.getX() + " " + location.getY() + " " + location.getZ() + " in " + location.getWorld().getName());
    }

    public CrateNotFoundException(final int id) {
        super("No crate found with ID " + id);
    }
}
