/*
 * Handles right clicks on tagged blocks: a crateBlock tag makes the click spend one of the
 * player's keys of that crate for one random item from the crate's supply, and a supplyBlock tag
 * gives the whole supply and removes the drop. In both cases the click event is cancelled, so the
 * block's own inventory doesn't open. Crate state comes from Crate and UserData, while drop state
 * is the block metadata plus the Cache maps, and both are cleared when a drop is looted.
 */
package ml.karmaconfigs.supplies.events;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ml.karmaconfigs.supplies.Supplies;
import ml.karmaconfigs.supplies.utils.files.Cache;
import ml.karmaconfigs.supplies.utils.files.Supply;
import ml.karmaconfigs.supplies.utils.files.crates.Crate;
import ml.karmaconfigs.supplies.utils.files.crates.CrateNotFoundException;
import ml.karmaconfigs.supplies.utils.user.MessageType;
import ml.karmaconfigs.supplies.utils.user.User;
import ml.karmaconfigs.supplies.utils.user.UserData;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public final class PlayerInteract implements Listener, Supplies {

    /**
     * Open a crate with a key of it, or loot a supply drop, on a right click
     */
    @EventHandler
    public final void onInteract(final PlayerInteractEvent e) {
        Block block = e.getClickedBlock();
        Player player = e.getPlayer();
        User user = new User(player);

        // The action is tested first, so hasMetadata is only called for clicks on a block, where
        // getClickedBlock is not null.
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK && block.hasMetadata("crateBlock")) {
            e.setCancelled(true);
            try {
                Crate crate = new Crate(block.getMetadata("crateBlock").get(0).asInt());
                UserData data = user.getData();
                int keys = data.getCrateKeys(crate);

                List<ItemStack> items = new ArrayList<>();
                Supply supply = crate.getOwningSupply();
                // A crate with no owning supply uses an empty array, which ends in the
                // nothing-to-give reply; AIR stacks are left out so only real items are drawn.
                for (ItemStack item : supply != null ? supply.getContents() : new ItemStack[0]) {
                    if (!item.getType().equals(Material.AIR)) {
                        items.add(item);
                    }
                }

                // Missing keys are reported before an empty crate, and neither case spends a key.
                if (keys <= 0 || items.isEmpty()) {
                    user.send(MessageType.CHAT, keys <= 0 ? "&cYou have no keys of this crate" : "&cThis crate has nothing to give", true);
                } else {
                    data.setCrateKeys(crate, keys - 1);
                    // One stack is picked evenly: with 3 real stacks nextInt(3) gives 0, 1 or 2.
                    player.getInventory().addItem(items.get(new Random().nextInt(items.size())));
                    user.send(MessageType.CHAT, "&aYou opened the crate, &e" + (keys - 1) + "&a keys left", true);
                }
            } catch (CrateNotFoundException ex) {
                user.send(MessageType.CHAT, "&c" + ex.getMessage(), true);
            }
        } else if (e.getAction() == Action.RIGHT_CLICK_BLOCK && block.hasMetadata("supplyBlock")) {
            e.setCancelled(true);
            Supply supply = Supply.external.byUUID(block.getMetadata("supplyBlock").get(0).asString());
            if (supply != null) {
                player.getInventory().addItem(supply.getContents());
            }

            // The drop block is cleared, untagged and forgotten even when its supply file no
            // longer exists.
            block.setType(Material.AIR);
            block.removeMetadata("supplyBlock", plugin);
            new Cache().forget(block);
        }
    }
}
