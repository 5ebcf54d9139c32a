/*
 * Handles the /supplies command: its first argument picks key, crate, brother or drop, and each
 * branch reads the later arguments as it needs them. key adds keys of a crate to an online
 * player's stored count and works from any sender, while crate, brother and drop act at the block
 * the sending player stands in. A new crate's block gets crateBlock metadata and a drop is kept
 * through Cache, and the listeners read both later. Missing or non-numeric arguments and unknown
 * crate IDs end in a chat error through the shared catch, and every reply goes through send.
 */
package ml.karmaconfigs.supplies;

import java.util.Arrays;

import ml.karmaconfigs.supplies.shaded.karmapi.common.utils.StringUtils;
import ml.karmaconfigs.supplies.utils.files.Cache;
import ml.karmaconfigs.supplies.utils.files.Supply;
import ml.karmaconfigs.supplies.utils.files.crates.Crate;
import ml.karmaconfigs.supplies.utils.files.crates.CrateNotFoundException;
import ml.karmaconfigs.supplies.utils.user.MessageType;
import ml.karmaconfigs.supplies.utils.user.User;
import ml.karmaconfigs.supplies.utils.user.UserData;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * The /supplies command. Crates and drops are made at the block the player stands in
 */
public final class Commands implements CommandExecutor, Supplies {

    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
        // With no arguments sub is empty, so it matches no branch but the usage line.
        String sub = args.length > 0 ? args[0] : "";
        try {
            if (sub.equals("key")) {
                // args[1] to args[3] are all read before the online check, so a missing argument
                // or a non-numeric ID or amount throws into the catch below, even for an offline
                // player.
                Player target = plugin.getServer().getPlayer(args[1]);
                // Crate lookups in this method can throw CrateNotFoundException, whose message is
                // sent back as the reply.
                Crate crate = new Crate(Integer.parseInt(args[2]));
                int amount = Integer.parseInt(args[3]);
                if (target == null) {
                    send(sender, "&cThe player " + args[1] + " is not online");
                } else {
                    UserData data = new User(target).getData();
                    // The amount is added to the stored count: 2 stored plus 3 given leaves 5.
                    data.setCrateKeys(crate, data.getCrateKeys(crate) + amount);
                    send(sender, "&aGave " + amount + " keys of crate #" + crate.getId() + " to " + target.getName());
                }
            } else if (!Arrays.asList("crate", "brother", "drop").contains(sub)) {
                send(sender, "&7Use /supplies crate <supply UUID> [name], brother [main ID], key <player> <crate ID> <amount> or drop <supply UUID>");
            } else if (!(sender instanceof Player)) {
                send(sender, "&cOnly a player can " + sub + " here, at the block they stand in");
            } else if (sub.equals("brother")) {
                // getBlock().getLocation() drops the fractions of the player position, so the
                // crate sits at whole block coordinates.
                Crate crate = new Crate(((Player) sender).getLocation().getBlock().getLocation(), true);
                if (args.length > 1) {
                    Crate main = new Crate(Integer.parseInt(args[1]));
                    // The link is stored on both sides: the brother names its main, and the main
                    // lists the brother.
                    crate.setMain(main);
                    main.addBrother(crate);
                    send(sender, "&aCrate #" + crate.getId() + " is now a brother of crate #" + main.getId());
                } else {
                    // With no main ID, the crate at this block leaves its main crate.
                    crate.delBrother();
                    send(sender, "&aCrate #" + crate.getId() + " left its main crate");
                }
            } else {
                Block block = ((Player) sender).getLocation().getBlock();
                // args[1] is the supply UUID, with or without dashes; a missing one throws into
                // the catch below.
                Supply supply = Supply.external.byUUID(args[1]);
                if (supply == null) {
                    send(sender, "&cNo supply has the UUID " + args[1]);
                } else if (sub.equals("crate")) {
                    // The block becomes an ender chest before the crate is made at its location.
                    block.setType(Material.ENDER_CHEST);
                    Crate crate = new Crate(block.getLocation(), false);
                    crate.setOwningSupply(supply);
                    if (args.length > 2) {
                        crate.setName(String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
                    }
                    // The crateBlock metadata holds the crate ID, which BlockBreak and
                    // PlayerInteract read to find the crate again.
                    block.setMetadata("crateBlock", new FixedMetadataValue(plugin, crate.getId()));
                    send(sender, "&aCreated crate #" + crate.getId());
                } else {
                    block.setType(Material.CHEST);
                    // random false keeps the drop among the player drops and tags the block with
                    // supplyBlock, which PlayerInteract loots.
                    new Cache().add(block, supply, false);
                    send(sender, "&aDropped a supply at " + block.getX() + " " + block.getY() + " " + block.getZ());
                }
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException ex) {
            send(sender, "&cMissing or wrong argument for /supplies " + sub);
        } catch (CrateNotFoundException ex) {
            send(sender, "&c" + ex.getMessage());
        }
        // Always true, so the server never prints the command's usage text itself.
        return true;
    }

    /**
     * Players get the message in chat through User; other senders get it with the & codes turned
     * into colours.
     */
    private static void send(final CommandSender sender, final String message) {
        if (sender instanceof Player) {
            new User((Player) sender).send(MessageType.CHAT, message, true);
        } else {
            sender.sendMessage(StringUtils.toColor(message));
        }
    }
}
