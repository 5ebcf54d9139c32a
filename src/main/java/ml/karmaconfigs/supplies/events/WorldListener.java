/*
 * On each player move, asks a fresh RandomAnimation whether a drop is due. When supply files
 * exist, it places a chest for a random supply near the mover, stores it as a random drop in
 * Cache, tells the animation it dropped, and announces the coordinates to every online player.
 */
package ml.karmaconfigs.supplies.events;

import java.io.File;
import java.util.Random;

import ml.karmaconfigs.supplies.Supplies;
import ml.karmaconfigs.supplies.utils.animations.RandomAnimation;
import ml.karmaconfigs.supplies.utils.files.Cache;
import ml.karmaconfigs.supplies.utils.files.Supply;
import ml.karmaconfigs.supplies.utils.user.MessageType;
import ml.karmaconfigs.supplies.utils.user.User;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public final class WorldListener implements Listener, Supplies {

    /**
     * Drop a random supply up to 10 blocks from a moving
     * player on x and z, once the random timer allows it
     */
    @EventHandler
    public final void onMove(final PlayerMoveEvent e) {
        RandomAnimation animation = new RandomAnimation();
        // listFiles gives null when the supplies folder is missing, and the check below skips the
        // drop then.
        File[] supplies = new File(plugin.getDataFolder(), "supplies").listFiles();
        if (animation.canDrop() && supplies != null && supplies.length > 0) {
            Random random = new Random();
            // File names are the dashless UUID plus .supply, so stripping the suffix gives a UUID
            // that byUUID accepts.
            Supply supply = Supply.external.byUUID(supplies[random.nextInt(supplies.length)].getName().replace(".supply", ""));
            // nextInt(21) - 10 gives -10 to 10, so the chest lands in a 21 by 21 square around the
            // move's destination, at the same height.
            Block block = e.getTo().clone().add(random.nextInt(21) - 10, 0, random.nextInt(21) - 10).getBlock();

            block.setType(Material.CHEST);
            new Cache().add(block, supply, true);
            animation.supplyDropped();

            for (Player player : plugin.getServer().getOnlinePlayers()) {
                new User(player).send(MessageType.CHAT, "&eA supply fell at &b" + block.getX() + " " + block.getY() + " " + block.getZ(), true);
            }
        }
    }
}
