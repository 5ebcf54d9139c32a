package ml.karmaconfigs.supplies.events;

import org.bukkit.event.Listener;

/**
 * Registered with the others; it handles no event
 */
public final class InventoryListener implements Listener {
}
