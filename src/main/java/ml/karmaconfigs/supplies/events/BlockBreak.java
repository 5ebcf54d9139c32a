/*
 * When a block tagged as a crate is broken, looks the crate up by the ID in its crateBlock
 * metadata, tells the breaker it was removed and destroys it.
 */
package ml.karmaconfigs.supplies.events;

import ml.karmaconfigs.supplies.Supplies;
import ml.karmaconfigs.supplies.utils.MainUtil;
import ml.karmaconfigs.supplies.utils.files.crates.Crate;
import ml.karmaconfigs.supplies.utils.files.crates.CrateNotFoundException;
import ml.karmaconfigs.supplies.utils.user.MessageType;
import ml.karmaconfigs.supplies.utils.user.User;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public final class BlockBreak implements Listener, Supplies {

    /**
     * Destroy the crate of a broken crate block. While HolographicDisplays
     * is hooked, the hologram timer finishes the destruction
     */
    @EventHandler
    public final void onBreak(final BlockBreakEvent e) {
        Block block = e.getBlock();
        if (block.hasMetadata("crateBlock")) {
            User user = new User(e.getPlayer());
            try {
                // The first metadata value is the crate ID that Commands or Cache.loadCrates
                // stored.
                Crate crate = new Crate(block.getMetadata("crateBlock").get(0).asInt());
                user.send(MessageType.CHAT, "&aCrate #" + crate.getId() + " removed", true);
                // With HolographicDisplays hooked, destroy gets false and the tag stays on the
                // block; without it, destroy gets true and the tag is removed here, so later
                // clicks and breaks no longer find the crate.
                if (MainUtil.manager.hasHD()) {
                    crate.destroy(false);
                } else {
                    crate.destroy(true);
                    block.removeMetadata("crateBlock", plugin);
                }
            } catch (CrateNotFoundException ex) {
                user.send(MessageType.CHAT, "&c" + ex.getMessage(), true);
            }
        }
    }
}
